/*
 * Turns the calibration records of a downloaded technical data block into a numbered table for
 * screen, print or export, and shows the full details of whichever row the user selects. The
 * constructor reads the record array once and then calls setData, which builds the 4-column screen
 * table. That call pushes the rows to the panel, registers this object as its selection listener
 * and selects the first row. Selection events then pass through valueChanged to
 * calibrationSelected, which maps the row's number back to an array index. The subheadline spans
 * the earliest to the latest next-calibration value among the records.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.TechnicalData;

import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.CalibrationRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.TechnicalDataBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData.JPanelTechnicalDataCalibration;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class TechnicalDataCalibrationDataProvider extends BaseDataProvider implements ListSelectionListener{

	/**
	 * Panel that receives both the table and the detail fields; the constructor also stores it as
	 * the base class's dataPanel.
	 */
	JPanelTechnicalDataCalibration jPanelTechnicalDataCalibration;
	
	TechnicalDataBlock technicalDataBlock;
	/**
	 * Read once in the constructor; row i of every table built here, numbered i + 1 in its first
	 * column, refers to element i of this array.
	 */
	CalibrationRecord[] calibrationRecords;
	
	/**
	 * Konstruktor
	 * 
	 * @param translationInterface
	 * @param deviceMaster
	 */
	public TechnicalDataCalibrationDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelTechnicalDataCalibration jPanelTechnicalDataCalibration){
		super(translationInterface, deviceMaster);
		this.jPanelTechnicalDataCalibration = jPanelTechnicalDataCalibration;
		this.dataPanel = jPanelTechnicalDataCalibration;

		this.technicalDataBlock = deviceMaster.getTechnicalData();
		this.calibrationRecords = technicalDataBlock.getCalibrationRecords();
		
		// Builds the screen table and fills the panel at once, so the panel must be usable when
		// this constructor runs.
		this.setData();
	}
	/**
	 * Erstellt die Daten für die jDataTable
	 * 
	 * @return TableValues
	 */
	public TableValues createTableValues() {
		// Screen variant: no print or export columns, and the values are pushed to the panel; only
		// the single table in the returned array is used.
		return createTableValues(false, true)[0];
	}

	/**
	 *  Erstellt die Daten für die jDataTable
	 *  
	 * @param print
	 * @param setValues
	 * @return TableValues
	 */
	public TableValues[] createTableValues(boolean print, boolean setValues) {
		return createTableValues(print, false, setValues);
	}

	/**
	 * Export counterpart of the two-flag overload, the same as createTableValues(false, export,
	 * setValues).
	 */
	public TableValues[] createTableValuesExport(boolean export, boolean setValues) {
		return createTableValues(false, export, setValues);
	}
	
	/**
	 *  Erstellt die Daten für die jDataTable
	 *  
	 * @param print
	 * @param setValues
	 * @return TableValues
	 */
	public TableValues[] createTableValues(boolean print, boolean export, boolean setValues) {
		
		// Column count by mode is 4 for screen, 15 for print and 16 for export; print wins when
		// both flags are true, because the export branch is only an else.
		int colSize = 4;
		if (print) colSize = 15;
		else if (export) colSize = 16;
		
		String[] colHeaders = new String[colSize];

		colHeaders[0] 	= " ";
		colHeaders[1] 	= translationInterface.getElementText("CAL_DATE");		
		colHeaders[2] 	= translationInterface.getElementText("VRN");		
		colHeaders[3] 	= translationInterface.getElementText("VIN");	
		// Print and export carry the same data, but print joins W and K into one column, so every
		// later column sits one index lower than in export; for example, L is column 7 in print
		// and column 8 in export.
		if (print) {
			colHeaders[4] 	= translationInterface.getElementText("WORKSHOP_NAME");		
			colHeaders[5] 	= translationInterface.getElementText("WORKSHOP_ADDRESS");		
			colHeaders[6] 	= translationInterface.getElementText("W_AND_K");		
			colHeaders[7] 	= translationInterface.getElementText("L");		
			colHeaders[8] 	= translationInterface.getElementText("TYRE_SIZE");		
			colHeaders[9] 	= translationInterface.getElementText("AUTHORISED_SPEED");		
			colHeaders[10] 	= translationInterface.getElementText("OLD_ODOMETER_VALUE");		
			colHeaders[11] 	= translationInterface.getElementText("NEW_ODOMETER_VALUE");		
			colHeaders[12] 	= translationInterface.getElementText("OLD_TIME_VALUE");		
			colHeaders[13] 	= translationInterface.getElementText("NEW_TIME_VALUE");		
			colHeaders[14] 	= translationInterface.getElementText("CALIBRATION_PURPOSE");		
		} else if (export) {
			colHeaders[4] 	= translationInterface.getElementText("WORKSHOP_NAME");		
			colHeaders[5] 	= translationInterface.getElementText("WORKSHOP_ADDRESS");		
			colHeaders[6] 	= translationInterface.getElementText("W");		
			colHeaders[7] 	= translationInterface.getElementText("K");		
			colHeaders[8] 	= translationInterface.getElementText("L");		
			colHeaders[9] 	= translationInterface.getElementText("TYRE_SIZE");		
			colHeaders[10] 	= translationInterface.getElementText("AUTHORISED_SPEED");		
			colHeaders[11] 	= translationInterface.getElementText("OLD_ODOMETER_VALUE");		
			colHeaders[12] 	= translationInterface.getElementText("NEW_ODOMETER_VALUE");		
			colHeaders[13] 	= translationInterface.getElementText("OLD_TIME_VALUE");		
			colHeaders[14] 	= translationInterface.getElementText("NEW_TIME_VALUE");		
			colHeaders[15] 	= translationInterface.getElementText("CALIBRATION_PURPOSE");
		}
		
		Object[][] values;
		
		// Each record becomes one row, and the first column is a 1-based row number stored as a
		// String, which calibrationSelected later parses back to the array index.
		if (this.calibrationRecords != null && this.calibrationRecords.length > 0) {
			values = new Object[this.calibrationRecords.length][colSize];
			for (int i = 0; i < this.calibrationRecords.length; i++) {
	
				values[i][0] = Integer.toString(i + 1);
				// The date column holds a Date built from the record's next-calibration value
				// taken as milliseconds, and the DateRenderer set on column 1 below draws it.
				values[i][1] = new Date(this.calibrationRecords[i].getNextCalibrationDate().longValue());
				values[i][2] = this.calibrationRecords[i].getVrn();
				values[i][3] = this.calibrationRecords[i].getVin();
				
				Integer l = this.calibrationRecords[i].getL();
				String lStr = "";
				// L is shown as its integer quotient by 8, so 1000 gives "125" and 1003 also gives
				// "125"; a null L leaves an empty cell.
				if (l != null) lStr = Integer.toString(l.intValue() / 8);
				
				if (print) {
					values[i][4] = this.calibrationRecords[i].getWorkshopName();
					values[i][5] = this.calibrationRecords[i].getWorkshopAddress();
					values[i][6] = this.calibrationRecords[i].getWStr() + " / " + this.calibrationRecords[i].getKStr();
					values[i][7] = lStr;
					values[i][8] = this.calibrationRecords[i].getTyreSize();
					values[i][9] = this.calibrationRecords[i].getAuthorisedSpeedStr();
					values[i][10] = this.calibrationRecords[i].getOldOdometerStr();
					values[i][11] = this.calibrationRecords[i].getNewOdometerStr();
					values[i][12] = this.getDateTime(this.calibrationRecords[i].getOldTimeValue());
					values[i][13] = this.getDateTime(this.calibrationRecords[i].getNewTimeValue());
					values[i][14] = this.annex1bValueTranslation.getCalibrationPurpose(this.calibrationRecords[i].getCalibrationPurpose());
				} else if (export) {
					values[i][4] = this.calibrationRecords[i].getWorkshopName();
					values[i][5] = this.calibrationRecords[i].getWorkshopAddress();
					values[i][6] = this.calibrationRecords[i].getWStr();
					values[i][7] = this.calibrationRecords[i].getKStr();
					values[i][8] = lStr;
					values[i][9] = this.calibrationRecords[i].getTyreSize();
					values[i][10] = this.calibrationRecords[i].getAuthorisedSpeedStr();
					values[i][11] = this.calibrationRecords[i].getOldOdometerStr();
					values[i][12] = this.calibrationRecords[i].getNewOdometerStr();
					values[i][13] = this.getDateTime(this.calibrationRecords[i].getOldTimeValue());
					values[i][14] = this.getDateTime(this.calibrationRecords[i].getNewTimeValue());
					values[i][15] = this.annex1bValueTranslation.getCalibrationPurpose(this.calibrationRecords[i].getCalibrationPurpose());
				}
			}			
		} else {
			// With no records, ten rows of empty strings are built so the table still shows a
			// blank grid; calibrationSelected ignores their empty first cells.
			values = new Object[10][colSize];

			for (int i = 0; i < colSize; i++) {
				for (int k = 0; k < 10; k++) {
					values[k][i] = "";
				}			
			}
		}
		
		TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
		int[] columnSizes = new int[colSize];
		// Every column defaults to no special renderer and size -1; only column 1 then gets a
		// DateRenderer for the active locale, and only column 0 gets size 0.
		for (int i = 0; i < colSize; i++) {
			tableCellRenderers[i] = null;
			columnSizes[i] = -1;
		}
		tableCellRenderers[1] = new DateRenderer(globalData.getActLocale());
		columnSizes[0] = 0;
		TableValues tvs[] = {new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 1)};

		// The listener is registered after the values are set and before row 0 is selected, so a
		// selection event raised by selectRow reaches valueChanged and fills the detail fields for
		// the first record.
		if (setValues) {
			//Tabelle füllen, Werte auswählen, ListSelectionListener anmelden
			this.jPanelTechnicalDataCalibration.setTableValues(tvs[0], 1, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
			this.jPanelTechnicalDataCalibration.addListSelectionListener(this);
			this.jPanelTechnicalDataCalibration.selectRow(0);
		}
				
		return tvs;
	}
	

	/**
	 * Rebuilds the screen table and refreshes the panel; the returned values are discarded.
	 */
	public void setData() {
		this.createTableValues();
	}
	
	
	/**
	 * Any selection change, whatever the event carries, redisplays the row that is currently
	 * selected.
	 */
	public void valueChanged(ListSelectionEvent e) {
		calibrationSelected();
	}	

	private void calibrationSelected() {
		Object obj = jPanelTechnicalDataCalibration.getRowSelectedItem(0);
		
		// Only non-empty String ids are handled, so a blank placeholder row leaves the detail
		// fields as they are, and a null result fails the instanceof test.
		if (obj instanceof String && ((String)obj).length() > 0) {

			// Column 0 holds the 1-based row number, so "3" selects calibrationRecords[2]; the
			// check below guards the upper end of the array.
			int calibrationId = Integer.parseInt((String)obj) - 1;
			
			if (calibrationId < this.calibrationRecords.length) {
				
				CalibrationRecord calibrationRecord = this.calibrationRecords[calibrationId];
				
				this.jPanelTechnicalDataCalibration.setWorkshopName(calibrationRecord.getWorkshopName());
				this.jPanelTechnicalDataCalibration.setWorkshopAddress(calibrationRecord.getWorkshopAddress());
				this.jPanelTechnicalDataCalibration.setVrn(calibrationRecord.getVrn());
				this.jPanelTechnicalDataCalibration.setVin(calibrationRecord.getVin());
				// The card number shown is derived from the record's driver identification through
				// deviceMaster's conversion.
				this.jPanelTechnicalDataCalibration.setCardNumber(this.deviceMaster.convertCardNumber(calibrationRecord.getDriverIdentification()));
				this.jPanelTechnicalDataCalibration.setTyreSize(calibrationRecord.getTyreSize());
				this.jPanelTechnicalDataCalibration.setCardExpiryDate(this.getDateTime(calibrationRecord.getWorkshopCardExpiryDate()));
				this.jPanelTechnicalDataCalibration.setNextCalibrationDate(this.getDateTime(calibrationRecord.getNextCalibrationDate()));
				this.jPanelTechnicalDataCalibration.setNewTimeValue(this.getDateTime(calibrationRecord.getNewTimeValue()));
				this.jPanelTechnicalDataCalibration.setOldTimeValue(this.getDateTime(calibrationRecord.getOldTimeValue()));
				// Odometer values go through getCorrectIntValueString here, while the table uses
				// the record's own string getters.
				this.jPanelTechnicalDataCalibration.setNewOdometerValue(getCorrectIntValueString(calibrationRecord.getNewOdometer()));
				this.jPanelTechnicalDataCalibration.setOldOdometerValue(getCorrectIntValueString(calibrationRecord.getOldOdometer()));
				this.jPanelTechnicalDataCalibration.setAuthorisedSpeed(calibrationRecord.getAuthorisedSpeedStr());
				Integer l = calibrationRecord.getL();
				String lStr = "";
				// This is the same division of L by 8 as in the table, so the detail field and the
				// table cell agree.
				if (l != null) lStr = Integer.toString(l.intValue() / 8);
				this.jPanelTechnicalDataCalibration.setL(lStr);
				this.jPanelTechnicalDataCalibration.setW(calibrationRecord.getWStr());
				this.jPanelTechnicalDataCalibration.setK(calibrationRecord.getKStr());
				this.jPanelTechnicalDataCalibration.setCalibrationPurpose(this.annex1bValueTranslation.getCalibrationPurpose(calibrationRecord.getCalibrationPurpose()));
				this.jPanelTechnicalDataCalibration.setVrnNation(this.annex1bValueTranslation.getNationAlphaShort(calibrationRecord.getVrnNation()));
			}
		}
	}
	
	public String getMainHeadline() {
		return translationInterface.getElementText("TITLE_CALIBRATION_RECORDS");	
	}


	/**
	 * Returns one subheadline, "start - end" of the next-calibration values, or an empty string
	 * when there are no records.
	 */
	public String[] getSubHeadlines() {
		String retVal[] = new String[1];
		
		if (this.calibrationRecords != null && this.calibrationRecords.length > 0) retVal[0] = getDate(0) + " - " + getDate(1);
		else retVal[0] = "";
		
		return retVal;
	}	
	
	/**
	 * A dateRange of 0 gives the smallest value and any other number gives the largest, walking
	 * the array from the last element to the first.
	 */
	private String getDate (int dateRange) {
		
		int noOfDatasets = this.calibrationRecords.length - 1;
		long compDateVal = 0, actDateVal = 0;
		
		// Startdatum
		if (dateRange == 0) {
			
			compDateVal = Long.MAX_VALUE;
			for (; noOfDatasets >= 0; noOfDatasets--) {
				actDateVal = this.calibrationRecords[noOfDatasets].getNextCalibrationDate();
				// Zero values are skipped for the start, so if every value is zero the start stays
				// Long.MAX_VALUE.
				if (actDateVal < compDateVal && actDateVal != 0L) compDateVal = actDateVal;
			}
		} else {
			compDateVal = Long.MIN_VALUE;
			for (; noOfDatasets >= 0; noOfDatasets--) {
				actDateVal = this.calibrationRecords[noOfDatasets].getNextCalibrationDate();
				// For the end the value 4294967295 is skipped, so if every value equals it the end
				// stays Long.MIN_VALUE.
				if (actDateVal > compDateVal && actDateVal != 4294967295L) compDateVal = actDateVal;
			}			
		}

		
		DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, translationInterface.getActLocale());
		
		// The value is shifted down by 48 × 3600 = 172800 and then formatted in the medium
		// date-time style of the translation locale; for example, 1,000,000,000 is formatted as
		// 999,827,200.
		return df.format(new Date(compDateVal - 48L * 3600L));
	}
	
	/**
	 * Name used when this data is exported, looked up under the key EXP_MASS_TECHNICAL_DATA.
	 */
	public String getFilename() {
		return translationInterface.getFilenames("EXP_MASS_TECHNICAL_DATA");
	}	
}
