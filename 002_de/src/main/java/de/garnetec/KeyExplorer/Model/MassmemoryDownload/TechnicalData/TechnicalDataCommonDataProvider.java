/*
 * Shows the common part of a technical data block, meaning vehicle unit and motion sensor
 * identification, approval numbers and dates, either as labelled fields on a panel or as a one-row
 * table. The constructor fetches the block from the device once and fills the panel through
 * setData, while createTableValues reads the same block on its own. Both paths format values the
 * same way: timestamps are multiplied by 1000 before date formatting, serial numbers and
 * production months go through inherited helpers, and manufacturer codes go through the annex
 * value translation. When the block is null the panel is left untouched and the table row stays
 * all empty strings.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.TechnicalData;

import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.TechnicalDataBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData.JPanelTechnicalDataCommonData;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;


public class TechnicalDataCommonDataProvider extends BaseDataProvider{

	JPanelTechnicalDataCommonData jPanelTechnicalDataCommonData;
	
	/**
	 * Fetched once in the constructor and may be null, which both setData and createTableValues
	 * check before reading it.
	 */
	TechnicalDataBlock technicalDataBlock;

	
	/**
	 * Konstruktor
	 * 
	 * @param translationInterface
	 * @param deviceMaster
	 */
	public TechnicalDataCommonDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelTechnicalDataCommonData jPanelTechnicalDataCommonData){
		super(translationInterface, deviceMaster);
		this.jPanelTechnicalDataCommonData = jPanelTechnicalDataCommonData;
		this.dataPanel = jPanelTechnicalDataCommonData;

		this.technicalDataBlock = deviceMaster.getTechnicalData();
		
		// The panel is filled during construction, so no separate call is needed after creating
		// the provider.
		this.setData();
	}

	public void setData() {
		if (this.technicalDataBlock != null) {
			this.jPanelTechnicalDataCommonData.setVuManufacturerName(technicalDataBlock.getManufacturerName());			
			this.jPanelTechnicalDataCommonData.setVuManufacturerAddress(technicalDataBlock.getManufacturerAddress());
			this.jPanelTechnicalDataCommonData.setVuPartNumber(technicalDataBlock.getVuPartNumber());
			this.jPanelTechnicalDataCommonData.setVuSoftwareVersion(technicalDataBlock.getVuSoftwareVersion());
			this.jPanelTechnicalDataCommonData.setVuApprovalNumber(technicalDataBlock.getVuApprovalNumber());
			this.jPanelTechnicalDataCommonData.setSensorApprovalNumber(technicalDataBlock.getSensorApprovalNumber());
			// Each timestamp is widened to long before the multiplication by 1000, so the product
			// is computed in 64 bits; for example, 2,000,000,000 × 1000 would overflow an int but
			// here gives 2,000,000,000,000 for getDateMedium.
			this.jPanelTechnicalDataCommonData.setVuManufacturingDate(getDateMedium((long) technicalDataBlock.getManufacturingDate() * 1000L));
			this.jPanelTechnicalDataCommonData.setSensorPairingDateFirst(getDateMedium((long) technicalDataBlock.getSensorPairingDate() * 1000L));
			this.jPanelTechnicalDataCommonData.setVuSoftwareInstDate(getDateMedium((long) technicalDataBlock.getVuSoftInstallationdate() * 1000L));

			// Serial numbers are formatted by getCorrectLongValueString and production months by
			// buildProductionDate, the same helpers the table uses.
			this.jPanelTechnicalDataCommonData.setVuSerialNumber(getCorrectLongValueString(technicalDataBlock.getVuSerialNumber()));
			this.jPanelTechnicalDataCommonData.setSensorSerialNumber(getCorrectLongValueString(technicalDataBlock.getSensorSerialNumber()));
			this.jPanelTechnicalDataCommonData.setVuProductionDate(buildProductionDate(technicalDataBlock.getVuSerialNumberMonth()));
			this.jPanelTechnicalDataCommonData.setSensorProductionDate(buildProductionDate(technicalDataBlock.getSensorSerialNumberMonth()));

			// The part type is shown as the plain decimal form of the type number.
			this.jPanelTechnicalDataCommonData.setVuPartType(Integer.toString(technicalDataBlock.getVuSerialNumberType()));
			this.jPanelTechnicalDataCommonData.setSensorPartType(Integer.toString(technicalDataBlock.getSensorSerialNumberType()));
			
			this.jPanelTechnicalDataCommonData.setSensorManufacturerCode(this.annex1bValueTranslation.getManufacturerCode(technicalDataBlock.getSensorSerialNumberManufacturerCode()));
			this.jPanelTechnicalDataCommonData.setVuManufacturerCode(this.annex1bValueTranslation.getManufacturerCode(technicalDataBlock.getVuSerialNumberManufacturerCode()));			
		}
		
	}

	public String getMainHeadline() {
		return translationInterface.getElementText("TECHNICAL_DATA");
	}

	/**
	 * There is no subheadline, only a single empty string.
	 */
	public String[] getSubHeadlines() {
		String retVal[] = new String[1];
		
		retVal[0] = "";
		
		return retVal;
	}

	/**
	 * Both flags are ignored, so screen, print and export get the same 17 columns and nothing is
	 * pushed to the panel.
	 */
	public TableValues[] createTableValues(boolean print, boolean setValues) {
		
		int colSize = 17;
		
		String[] colHeaders = new String[colSize];

		colHeaders[0] 	= translationInterface.getElementText("VU_PART_NUMBER");		
		colHeaders[1] 	= translationInterface.getElementText("VU_MANUFACTURER_NAME");		
		colHeaders[2] 	= translationInterface.getElementText("VU_MANUFACTURER_ADDRESS");		
		colHeaders[3] 	= translationInterface.getElementText("VU_PART_TYPE");		
		colHeaders[4] 	= translationInterface.getElementText("VU_SERIAL_NUMBER");		
		colHeaders[5] 	= translationInterface.getElementText("VU_PRODUCTION_DATE");		
		colHeaders[6] 	= translationInterface.getElementText("VU_MANUFACTURER_CODE");		
		colHeaders[7] 	= translationInterface.getElementText("VU_SOFTWARE_VERSION");		
		colHeaders[8] 	= translationInterface.getElementText("VU_SOFTWARE_INST_DATE");		
		colHeaders[9] 	= translationInterface.getElementText("VU_MANUFACTURING_DATE");		
		colHeaders[10] 	= translationInterface.getElementText("VU_APPROVAL_NUMBER");		
		colHeaders[11] 	= translationInterface.getElementText("SENSOR_APPROVAL_NUMBER");		
		colHeaders[12] 	= translationInterface.getElementText("SENSOR_PAIRING_DATE_FIRST");		
		colHeaders[13] 	= translationInterface.getElementText("SENSOR_SERIAL_NUMBER");
		colHeaders[14] 	= translationInterface.getElementText("SENSOR_PRODUCTION_DATE");
		colHeaders[15] 	= translationInterface.getElementText("SENSOR_PART_TYPE");
		colHeaders[16] 	= translationInterface.getElementText("SENSOR_MANUFACTURER_CODE");
		
		// The row is prefilled with empty strings so that a null block still yields a complete row
		// of 17 cells.
		Object[][] values = new Object[1][colHeaders.length];
		for (int i = 0; i < colHeaders.length; i++) {
			values[0][i] = "";
		}
		
		if (this.technicalDataBlock != null) {
			
			// Column order follows the headers above, with the VU fields first and the sensor
			// fields after them, which differs from the order used in setData.
			values[0][0] = technicalDataBlock.getVuPartNumber();			
			values[0][1] = technicalDataBlock.getManufacturerName();
			values[0][2] = technicalDataBlock.getManufacturerAddress();
			values[0][3] = Integer.toString(technicalDataBlock.getVuSerialNumberType());
			values[0][4] = getCorrectLongValueString(technicalDataBlock.getVuSerialNumber());
			values[0][5] = buildProductionDate(technicalDataBlock.getVuSerialNumberMonth()); 
			values[0][6] = this.annex1bValueTranslation.getManufacturerCode(technicalDataBlock.getVuSerialNumberManufacturerCode()); 
			values[0][7] = technicalDataBlock.getVuSoftwareVersion();
			values[0][8] = getDateMedium((long) technicalDataBlock.getVuSoftInstallationdate() * 1000L);
			values[0][9] = getDateMedium((long) technicalDataBlock.getManufacturingDate() * 1000L);
			values[0][10] = technicalDataBlock.getVuApprovalNumber();
			values[0][11] = technicalDataBlock.getSensorApprovalNumber();
			values[0][12] = getDateMedium((long) technicalDataBlock.getSensorPairingDate() * 1000L);

			values[0][13] = getCorrectLongValueString(technicalDataBlock.getSensorSerialNumber()); 
			values[0][14] = buildProductionDate(technicalDataBlock.getSensorSerialNumberMonth()); 
			values[0][15] = Integer.toString(technicalDataBlock.getSensorSerialNumberType());
			values[0][16] = this.annex1bValueTranslation.getManufacturerCode(technicalDataBlock.getSensorSerialNumberManufacturerCode()); 
		}
		
		// No renderers or column sizes are given, unlike the calibration table.
		TableValues tvs[] = {new TableValues(values, colHeaders, null, null)};
		
		return tvs;		
	}
	
	/**
	 * Name used when this data is exported, looked up under the key
	 * EXP_MASS_TECHNICAL_DATA_COMMON.
	 */
	public String getFilename() {
		return translationInterface.getFilenames("EXP_MASS_TECHNICAL_DATA_COMMON");
	}
	
}
