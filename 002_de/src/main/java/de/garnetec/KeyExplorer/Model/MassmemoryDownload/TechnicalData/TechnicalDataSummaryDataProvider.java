/*
 * Fills the technical-data summary panel and builds a one-row export table. Both use the unit data
 * block and the single calibration record that getLatestCalibrationId picks from deviceMaster's
 * technical data. The constructor loads the block and its records, then setData pushes every value
 * to the panel straight away. createTableValues rebuilds the same values independently as 25 table
 * columns. When no calibration record exists, the calibration fields stay empty strings, but the
 * unit fields (manufacturer, part and serial number, dates) are always filled from the block.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.TechnicalData;

import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.CalibrationRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.TechnicalDataBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData.JPanelTechnicalDataSummary;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

/**
 * One provider instance serves one panel, and its cached block and records are read by both
 * setData and createTableValues.
 */
public class TechnicalDataSummaryDataProvider extends BaseDataProvider {

	JPanelTechnicalDataSummary jPanelTechnicalDataSummary; 
	TechnicalDataBlock technicalDataBlock; 
	CalibrationRecord[] calibrationRecords;
	
	public TechnicalDataSummaryDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelTechnicalDataSummary jpts)
			{ 

		super(translationInterface, deviceMaster);
		this.jPanelTechnicalDataSummary = jpts;
		// Also exposes the panel through the inherited dataPanel field, so BaseDataProvider code
		// works on the same panel object.
		this.dataPanel = jPanelTechnicalDataSummary;
		
		// Both fields must be assigned before setData runs, because setData and
		// getLatestCalibrationId read them.
		this.technicalDataBlock = this.deviceMaster.getTechnicalData();
		this.calibrationRecords = this.technicalDataBlock.getCalibrationRecords();
		// Calling setData here means the panel is populated as soon as the provider is
		// constructed, with no separate call needed.
		this.setData();
	}

	private void setData() {		
			
		// A negative result (-1) means there is no usable record and selects the blank branch
		// below.
		int calibrationId = this.getLatestCalibrationId();
		if(calibrationId >= 0) {
			
			CalibrationRecord calibrationRecord = calibrationRecords[calibrationId];		
	        this.jPanelTechnicalDataSummary.setWorkshopName(calibrationRecord.getWorkshopName());
	        this.jPanelTechnicalDataSummary.setWorkshopAddress(calibrationRecord.getWorkshopAddress());
	        this.jPanelTechnicalDataSummary.setVrn(calibrationRecord.getVrn());
	        this.jPanelTechnicalDataSummary.setVin(calibrationRecord.getVin());
	        // The panel shows the driver identification after deviceMaster.convertCardNumber,
	        // while the export table puts the unconverted value in its card number column.
	        this.jPanelTechnicalDataSummary.setCardNumber(this.deviceMaster.convertCardNumber(calibrationRecord.getDriverIdentification()));
	        this.jPanelTechnicalDataSummary.setTyreSize(calibrationRecord.getTyreSize());
	        // Calibration-record dates are passed to getDateTime as stored, unlike the unit dates
	        // below, which are multiplied by 1000 first.
	        this.jPanelTechnicalDataSummary.setCardExpiryDate(getDateTime(calibrationRecord.getWorkshopCardExpiryDate()));
	        this.jPanelTechnicalDataSummary.setNextCalibrationDate(this.getDateTime(calibrationRecord.getNextCalibrationDate()));
	        this.jPanelTechnicalDataSummary.setNewTimeValue(this.getDateTime(calibrationRecord.getNewTimeValue()));
	        this.jPanelTechnicalDataSummary.setOldTimeValue(this.getDateTime(calibrationRecord.getOldTimeValue()));
	        this.jPanelTechnicalDataSummary.setNewOdometerValue(this.getCorrectIntValueString(calibrationRecord.getNewOdometer()));
	        this.jPanelTechnicalDataSummary.setOldOdometerValue(this.getCorrectIntValueString(calibrationRecord.getOldOdometer()));
	        this.jPanelTechnicalDataSummary.setAuthorisedSpeed(calibrationRecord.getAuthorisedSpeedStr());

	        //L
	        Integer l = calibrationRecord.getL();
	        String lStr = "";
	        if(l != null) {
	        	// Integer division by 8 truncates, so a stored L of 1000 shows as "125" and 1003
	        	// also shows as "125"; a null L leaves the field empty.
	        	lStr = Integer.toString((l.intValue()/8)); 
	        }
	        this.jPanelTechnicalDataSummary.setL(lStr);
	        
	        this.jPanelTechnicalDataSummary.setW(calibrationRecord.getWStr());
	        this.jPanelTechnicalDataSummary.setK(calibrationRecord.getKStr());
	        this.jPanelTechnicalDataSummary.setCalibrationPurpose(this.annex1bValueTranslation.getCalibrationPurpose(calibrationRecord.getCalibrationPurpose()));
	        this.jPanelTechnicalDataSummary.setVrnNation(this.annex1bValueTranslation.getNationAlphaShort(calibrationRecord.getVrnNation()));
		}
		else {
			//No Calibrations

	        this.jPanelTechnicalDataSummary.setWorkshopName("");
	        this.jPanelTechnicalDataSummary.setWorkshopAddress("");
	        this.jPanelTechnicalDataSummary.setVrn("");
	        this.jPanelTechnicalDataSummary.setVin("");
	        this.jPanelTechnicalDataSummary.setCardNumber("");
	        this.jPanelTechnicalDataSummary.setTyreSize("");
	        this.jPanelTechnicalDataSummary.setCardExpiryDate("");
	        this.jPanelTechnicalDataSummary.setNextCalibrationDate("");
	        this.jPanelTechnicalDataSummary.setNewTimeValue("");
	        this.jPanelTechnicalDataSummary.setOldTimeValue("");
	        this.jPanelTechnicalDataSummary.setNewOdometerValue("");
	        this.jPanelTechnicalDataSummary.setOldOdometerValue("");
	        this.jPanelTechnicalDataSummary.setAuthorisedSpeed("");

	        //L
	        this.jPanelTechnicalDataSummary.setL("");
	        this.jPanelTechnicalDataSummary.setW("");
	        this.jPanelTechnicalDataSummary.setK("");
	        this.jPanelTechnicalDataSummary.setCalibrationPurpose("");
	        this.jPanelTechnicalDataSummary.setVrnNation("");
		}


        // The unit fields sit outside the if/else, so they are set whether or not a calibration
        // record was found.
        this.jPanelTechnicalDataSummary.setVuManufacturerNameValue(this.technicalDataBlock.getManufacturerName());
        this.jPanelTechnicalDataSummary.setVuManufacturingAddressValue(this.technicalDataBlock.getManufacturerAddress());
        this.jPanelTechnicalDataSummary.setVuApprovalNumberValue(this.technicalDataBlock.getVuApprovalNumber());
        // The block's dates are multiplied by 1000 as seconds into milliseconds; the L suffix
        // makes the product long, so 1,000,000,000 s becomes 10^12 ms without int overflow.
        this.jPanelTechnicalDataSummary.setVuManufacturingDateValue(this.getDateTime(this.technicalDataBlock.getManufacturingDate()*1000L));
        this.jPanelTechnicalDataSummary.setVuSoftwareVersionValue(this.technicalDataBlock.getVuSoftwareVersion());
        this.jPanelTechnicalDataSummary.setVuPartNumberValue(this.technicalDataBlock.getVuPartNumber());
        this.jPanelTechnicalDataSummary.setVuSoftwareInstallationValue(this.getDateTime(this.technicalDataBlock.getVuSoftInstallationdate()*1000L));
        this.jPanelTechnicalDataSummary.setVuSerialNumberValue(this.getCorrectLongValueString(this.technicalDataBlock.getVuSerialNumber()));
	}

	/**
	 * Scans every record and keeps the index with the greatest next-calibration date; because the
	 * test is >=, ties go to the later index, so dates [5, 9, 9, 3] return 2.
	 */
	private int getLatestCalibrationId() {
		// Returned unchanged when the array is null or empty.
		int retVal = -1; //Default if no Calibrations are available
		
		if(calibrationRecords != null && calibrationRecords.length > 0) {
			// Starting from 0 with >= lets a record whose date is 0 still be chosen; if every date
			// were negative, no index would be picked and -1 would be returned.
			long latestDate = 0;
			for(int i = 0; i < calibrationRecords.length; i++) {
				if(calibrationRecords[i].getNextCalibrationDate() >= latestDate) {
					latestDate = calibrationRecords[i].getNextCalibrationDate();
					retVal = i;
				}
			}
		}
		
		return retVal;
	}


	@Override
	public String getMainHeadline() {
		
		// The headline names the last calibration record, matching the one record this provider
		// shows.
		return translationInterface.getElementText("TITLE_LAST_CALIBRATION_RECORD");
	}

	@Override
	public String[] getSubHeadlines() {
		// Returns exactly one subheadline, left empty.
		String[] retVal = new String[1];
		retVal[0] = "";
		return retVal;
	}

	@Override
	public TableValues[] createTableValues(boolean print, boolean setDataValues) {
		
		// The header indices 0-24 must stay in step with the value indices filled below, since
		// each column pairs by position.
		int colSize = 25;
		String[] colHeaders = new String[colSize];
		colHeaders[0] = translationInterface.getElementText("VEHICLE_IDENT_NUMBER");
		colHeaders[1] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
		colHeaders[2] = translationInterface.getElementText("WORKSHOP_NAME");
		colHeaders[3] = translationInterface.getElementText("WORKSHOP_ADDRESS");
		colHeaders[4] = translationInterface.getElementText("CARD_NUMBER");
		colHeaders[5] = translationInterface.getElementText("CARD_EXPIRY_DATE");
		colHeaders[6] = translationInterface.getElementText("W");
		colHeaders[7] = translationInterface.getElementText("K");
		colHeaders[8] = translationInterface.getElementText("L");
		colHeaders[9] = translationInterface.getElementText("TYRE_SIZE");
		colHeaders[10] = translationInterface.getElementText("AUTHORISED_SPEED");
		colHeaders[11] = translationInterface.getElementText("OLD_ODOMETER_VALUE");
		colHeaders[12] = translationInterface.getElementText("NEW_ODOMETER_VALUE");
		colHeaders[13] = translationInterface.getElementText("OLD_TIME_VALUE");
		colHeaders[14] = translationInterface.getElementText("NEW_TIME_VALUE");
		colHeaders[15] = translationInterface.getElementText("NEXT_CALIBRATION_DATE");
		colHeaders[16] = translationInterface.getElementText("CALIBRATION_PURPOSE");
		colHeaders[17] = translationInterface.getElementText("VU_MANUFACTURER_NAME");
		colHeaders[18] = translationInterface.getElementText("VU_MANUFACTURER_ADDRESS");
		colHeaders[19] = translationInterface.getElementText("VU_PART_NUMBER");
		colHeaders[20] = translationInterface.getElementText("VU_SERIAL_NUMBER");
		colHeaders[21] = translationInterface.getElementText("VU_SOFTWARE_VERSION");
		colHeaders[22] = translationInterface.getElementText("VU_SOFTWARE_INSTALLATION");
		colHeaders[23] = translationInterface.getElementText("VU_MANUFACTURING_DATE");
		colHeaders[24] = translationInterface.getElementText("VU_MANUFACTURER_APPROVAL");
		
		// Every cell is pre-filled with "" so that columns 0-16 stay blank when no calibration
		// record exists.
		Object[][] values = new Object[1][colHeaders.length]; //Always only one row - only the last calibration
		for(int i = 0; i < colHeaders.length ; i++) {
    		values[0][i] = "";
    	}
		
		// Uses the same selection rule as setData, so the table and the panel show the same
		// record.
		int calibrationId = this.getLatestCalibrationId();
		
		if(calibrationId >= 0) {
			CalibrationRecord calibrationRecord = calibrationRecords[calibrationId];
			
			Integer l = calibrationRecord.getL();
	        String lStr = "";
	        if(l != null) {
	        	lStr = Integer.toString((l.intValue()/8)); 
	        }
	        		        	
	        	values[0][0] = calibrationRecord.getVin();
	        	// Column 1 joins the nation abbreviation and the registration as "nation / VRN".
	        	// It calls intValue on getVrnNation, so that value must be non-null here.
	        	values[0][1] = this.annex1bValueTranslation.getNationAlphaShort(calibrationRecord.getVrnNation().intValue()) + " / "+calibrationRecord.getVrn();
		        values[0][2] = calibrationRecord.getWorkshopName();
		        values[0][3] = calibrationRecord.getWorkshopAddress();
		        values[0][4] = calibrationRecord.getDriverIdentification();
		        values[0][5] = this.getDateTime(calibrationRecord.getWorkshopCardExpiryDate());
		        values[0][6] = calibrationRecord.getWStr();
		        values[0][7] = calibrationRecord.getKStr();
		        // Reuses the same divided-by-8 L string as the panel.
		        values[0][8] = lStr;
		        values[0][9] = calibrationRecord.getTyreSize();
		        values[0][10] = calibrationRecord.getAuthorisedSpeedStr();
		        values[0][11] = this.getCorrectIntValueString(calibrationRecord.getOldOdometer());
		        values[0][12] = this.getCorrectIntValueString(calibrationRecord.getNewOdometer());
		        values[0][13] = this.getDateTime(calibrationRecord.getOldTimeValue());
		        values[0][14] = this.getDateTime(calibrationRecord.getNewTimeValue());
		        values[0][15] = this.getDateTime(calibrationRecord.getNextCalibrationDate());
		        values[0][16] = this.annex1bValueTranslation.getCalibrationPurpose(calibrationRecord.getCalibrationPurpose());
		}
	        // Columns 17-24 come from the unit data block and are filled even when no calibration
	        // record was selected.
	        values[0][17] = this.technicalDataBlock.getManufacturerName();
	        values[0][18] = this.technicalDataBlock.getManufacturerAddress();
	        values[0][19] = this.technicalDataBlock.getVuPartNumber();
	        values[0][20] = this.getCorrectLongValueString(this.technicalDataBlock.getVuSerialNumber());
	        values[0][21] = this.technicalDataBlock.getVuSoftwareVersion();
	        // As in setData, the block's seconds are scaled by 1000L before being formatted.
	        values[0][22] = this.getDateTime(this.technicalDataBlock.getVuSoftInstallationdate()*1000L);
	        values[0][23] = this.getDateTime(this.technicalDataBlock.getManufacturingDate()*1000L);
	        values[0][24] = this.technicalDataBlock.getVuApprovalNumber();
	 	
	        TableValues[] tvs = new TableValues[1];
	    	// Null renderers and null column sizes are passed, unlike the trace buffer table,
	    	// which supplies both.
	    	tvs[0] = new TableValues(values, colHeaders, null, null);
    	
	        return tvs;
	}



	@Override
	public String getFilename() {
		// The export filename is looked up by translation key rather than built here.
		return translationInterface.getFilenames("EXP_MASS_TECHNICAL_DATA_SUMMARY");
	}

}
