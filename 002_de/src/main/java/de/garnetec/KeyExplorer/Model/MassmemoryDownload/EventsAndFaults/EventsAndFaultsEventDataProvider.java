/*
 * Turns the vehicle unit event records of an events-and-faults block into a table for the event
 * panel, and fills the panel's detail fields for the row the user selects. setData pulls the
 * record array from the inherited block into a field. The table builder, the selection handler and
 * the date query all read that field, so setData has to run before them. createTableValues builds
 * one TableValues with row number, symbol image, begin and end dates, description and
 * similar-event count, and adds card and purpose columns when building for print. When asked, it
 * also hands the table to the panel, registers this provider as selection listener and selects the
 * first row.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults;

import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuEventRecord;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsFaultsEventsFaultData;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults.Common.EventsAndFaultsDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableCellRenderer;

/**
 * Class, that provide data for the overview of "Events and Faults of KeyExplorer".
 *  
 */
public class EventsAndFaultsEventDataProvider extends EventsAndFaultsDataProvider {

      /**
       * Records of the current block; null until setData runs, and read by every other method
       * here.
       */
      VuEventRecord[] vuEventRecords;      
      
      /**
       * EventsAndFaultsEventDataProvider.
       * @param translationInterface		TranslationInterface
       * @param deviceMaster				DeviceMaster
       * @param jPanelEventsFaultsEventsFaultData	JPanelEventsFaultsEventsFaultData
       */
      public EventsAndFaultsEventDataProvider(TranslationInterface translationInterface, 
      												DeviceMaster deviceMaster, 
      												JPanelEventsFaultsEventsFaultData jPanelEventsFaultsEventsFaultData) {
            // Fields used below but not declared here, such as eventsAndFaultsBlock,
            // annex1bValueTranslation and globalImageHandling, come from the superclass.
            super(translationInterface, deviceMaster, jPanelEventsFaultsEventsFaultData);
      }

      /** 
       * Method reads the data from the eventsAndFaultsBlock and 
       * prepare them to fill the table "Event-Data".
       */
      protected void setData() {
      	// The field is assigned before delegating, so it already holds this block's records
      	// whenever the inherited setData step runs.
      	vuEventRecords = eventsAndFaultsBlock.getVuEventRecords();
    	super.setData();
      }
      
      /**
       * Creates the headline and rownumbers for the TableValues-Object of the FileBlock
       * and returns them together with the initial set of data in a TableValues object.
       */
      public TableValues createTableValues() {
            // Screen variant: no print columns, and setDataValues is true so the panel is filled
            // and wired; only the single table in the array is returned.
            return createTableValues(false, true)[0];
      }
      
      /**
       * Creates the headline and rownumbers for all TableValues-Objects of the FileBlock
       * and returns them together with the initial sets of data in an array of TableValues objects.
       */
      public TableValues[] createTableValues(boolean print, boolean setDataValues) {
				// Six screen columns; print adds driver and codriver card columns at begin and end
				// plus the purpose, giving eleven, and every array below is sized by this count.
				int colSize = 6;
				if(print)
					colSize = 11;

				String[] colHeaders = new String[colSize];
				// Column 0 gets a blank header; it holds the row number that eventFaultSelected
				// parses back into a record index.
				colHeaders[0] = " ";
				colHeaders[1] = translationInterface.getElementText("SYMBOL");
				colHeaders[2] = translationInterface.getElementText("BEGIN_TIME");
				colHeaders[3] = translationInterface.getElementText("END_TIME");
				colHeaders[4] = translationInterface.getElementText("DESCRIPTION");
				colHeaders[5] = translationInterface.getElementText("SIMILIAR");
				if(print) {
					colHeaders[6] = translationInterface.getElementText("CARD_NUMBER_SLOT1_BEGIN");
					colHeaders[7] = translationInterface.getElementText("CARD_NUMBER_SLOT1_END");
					colHeaders[8] = translationInterface.getElementText("CARD_NUMBER_SLOT2_BEGIN");
					colHeaders[9] = translationInterface.getElementText("CARD_NUMBER_SLOT2_END");
					colHeaders[10] = translationInterface.getElementText("EVENT_PURPOSE");
				}



				Object[][] values;

				// One row per record; a null or empty record array falls through to the
				// placeholder branch below.
				if(vuEventRecords != null && vuEventRecords.length > 0) {
					values = new Object[vuEventRecords.length][colSize];

					for(int i = 0; i < vuEventRecords.length; i++) {
						// The number is 1-based and stored as text, e.g. the third record gets
						// "3"; eventFaultSelected subtracts 1 to find the record again, so it
						// reads the record from the row's own value rather than from the row's
						// position.
						values[i][0] = Integer.toString(i+1);
						values[i][1] = globalImageHandling.getEventAndFaultImage(vuEventRecords[i].getEventFaultType());
						// Record times are seconds and Date expects milliseconds, so a stored 1000
						// becomes 1,000,000 ms; the DateRenderer set on columns 2 and 3 displays
						// these.
						values[i][2] = new Date(vuEventRecords[i].getEventFaultBeginTime()*1000);
						values[i][3] = new Date(vuEventRecords[i].getEventFaultEndTime()*1000);
						values[i][4] = annex1bValueTranslation.getEventFaultDescription(vuEventRecords[i].getEventFaultType());
						values[i][5] = Integer.toString(vuEventRecords[i].getSimilarEventsNumber());
						if(print) {
							// A card column is filled as "nation / card number" only when the card
							// identification passes isCorrectString; otherwise it gets an empty
							// string.
							if(isCorrectString(vuEventRecords[i].getFullCardIdentificationDriverSlotBegin())) 
								values[i][6] = annex1bValueTranslation.getNationAlphaShort(vuEventRecords[i].getCardIssuingMemberstateDriverSlotBegin())+" / "+ deviceMaster.convertCardNumber(vuEventRecords[i].getFullCardIdentificationDriverSlotBegin());
							else
								values[i][6] = "";
							if(isCorrectString(vuEventRecords[i].getFullCardIdentificationDriverSlotEnd())) 
								values[i][7] = annex1bValueTranslation.getNationAlphaShort(vuEventRecords[i].getCardIssuingMemberstateDriverSlotEnd())+" / "+ deviceMaster.convertCardNumber(vuEventRecords[i].getFullCardIdentificationDriverSlotEnd());
							else
								values[i][7] = "";
							if(isCorrectString(vuEventRecords[i].getFullCardIdentificationCodriverSlotBegin())) 
								values[i][8] = annex1bValueTranslation.getNationAlphaShort(vuEventRecords[i].getCardIssuingMemberstateCodriverSlotBegin())+" / "+ deviceMaster.convertCardNumber(vuEventRecords[i].getFullCardIdentificationCodriverSlotBegin());
							else
								values[i][8] = "";
							if(isCorrectString(vuEventRecords[i].getFullCardIdentificationCodriverSlotEnd())) 
								values[i][9] = annex1bValueTranslation.getNationAlphaShort(vuEventRecords[i].getCardIssuingMemberstateCodriverSlotEnd())+" / "+ deviceMaster.convertCardNumber(vuEventRecords[i].getFullCardIdentificationCodriverSlotEnd());
							else
								values[i][9] = "";
							values[i][10] = getCorrectString(annex1bValueTranslation.getEventFaultPurpose(vuEventRecords[i].getEventFaultRecordPurpose()));
						}
					}
				}
				else {
					// Ten rows of empty strings in every column give a blank grid; since column 0
					// is then empty, eventFaultSelected ignores any selection in it.
					values = new Object[10][colSize];  // Empty rows

					for(int i = 0; i < colSize; i++) {
						for(int k = 0; k < 10; k++)
							values[k][i] = "";
					}
				}

				// A null renderer and size -1 are the per-column defaults; only the two date
				// columns get a locale-aware DateRenderer, and column 0 gets size 0.
				TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize]; 
				int[] columnSizes = new int[colSize]; 

				for(int i = 0; i < colSize; i++) {
					tableCellRenderers[i] = null;
					columnSizes[i] = -1;
				}
				
				tableCellRenderers[2] = new DateRenderer(globalData.getActLocale());
				tableCellRenderers[3] = new DateRenderer(globalData.getActLocale());

				columnSizes[0] = 0;
				
				TableValues[] tvs = new TableValues[1];
				tvs[0] = new TableValues(values,colHeaders,tableCellRenderers,columnSizes,2);
				
				// With false the table is only built and returned, and the panel is left
				// untouched.
				if(setDataValues) {
					jPanelEventsFaultsEventsFaultData.setTableValues(tvs[0], 2, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
					// The listener is registered before row 0 is selected, so that first selection
					// is delivered to this provider as well.
					jPanelEventsFaultsEventsFaultData.addListSelectionListener(this);
					jPanelEventsFaultsEventsFaultData.selectRow(0);
				}
					
				return tvs;
      }
      
      /**
       * Method sets the displayed data of the panel containing  
       * the data of event and faults to display data for the selected event/fault.
       */
      protected void eventFaultSelected() {
      	// Column 0 of the selected row holds the 1-based number written by createTableValues;
      	// placeholder rows hold "" and fail the check below.
      	Object obj = jPanelEventsFaultsEventsFaultData.getRowSelectedItem(0);  // Get the selected row number
				int eventId;
				
      	if(obj instanceof String && ((String)obj).length() > 0) {
		    eventId = Integer.parseInt((String)obj)-1;		// Calculation of the correct row number
      			
			if(eventId < vuEventRecords.length) {
				VuEventRecord vuEventRecord = vuEventRecords[eventId];

				// Each of the four card slots, driver and codriver at begin and end, sets number
				// and nation together or clears both, so no field keeps a value from the
				// previously selected record.
				if(isCorrectString(vuEventRecord.getFullCardIdentificationDriverSlotBegin())) {
					jPanelEventsFaultsEventsFaultData.setSlot1Begin(deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationDriverSlotBegin()));
					jPanelEventsFaultsEventsFaultData.setCardNationSlot1Begin(annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateDriverSlotBegin()));
				}
				else {
					jPanelEventsFaultsEventsFaultData.setSlot1Begin("");
					jPanelEventsFaultsEventsFaultData.setCardNationSlot1Begin("");
				}

				if(isCorrectString(vuEventRecord.getFullCardIdentificationDriverSlotEnd())) {
					jPanelEventsFaultsEventsFaultData.setSlot1End(deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationDriverSlotEnd()));
					jPanelEventsFaultsEventsFaultData.setCardNationSlot1End(annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateDriverSlotEnd()));
				}
				else {
					jPanelEventsFaultsEventsFaultData.setSlot1End("");
					jPanelEventsFaultsEventsFaultData.setCardNationSlot1End("");
				}

				if(isCorrectString(vuEventRecord.getFullCardIdentificationCodriverSlotBegin())) {
					jPanelEventsFaultsEventsFaultData.setSlot2Begin(deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationCodriverSlotBegin()));
					jPanelEventsFaultsEventsFaultData.setCardNationSlot2Begin(annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateCodriverSlotBegin()));
				}
				else {
					jPanelEventsFaultsEventsFaultData.setSlot2Begin("");
					jPanelEventsFaultsEventsFaultData.setCardNationSlot2Begin("");
				}

				if(isCorrectString(vuEventRecord.getFullCardIdentificationCodriverSlotEnd())) {
					jPanelEventsFaultsEventsFaultData.setSlot2End(deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationCodriverSlotEnd()));
					jPanelEventsFaultsEventsFaultData.setCardNationSlot2End(annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateCodriverSlotEnd()));
				}
				else {
					jPanelEventsFaultsEventsFaultData.setSlot2End("");
					jPanelEventsFaultsEventsFaultData.setCardNationSlot2End("");
				}

				jPanelEventsFaultsEventsFaultData.setPurpose(annex1bValueTranslation.getEventFaultPurpose(vuEventRecord.getEventFaultRecordPurpose()));
			}
      	}
      }

      /**
       * Method returns the text for the main headline for this panels data.
       */
		public String getMainHeadline() {
			return translationInterface.getElementText("TITLE_EVENT_DATA");
		}
		
		/**
		 * Method returns maximal or minimal date for all events
		 */
		protected String getDate(int dateRange) {
			// Walks the records from last to first; the order does not affect a minimum or
			// maximum.
			int noOfDatasets = vuEventRecords.length-1;
			long compDateVal = 0;
			long actDateVal = 0;

			// dateRange 0 asks for the earliest begin time, ignoring zero; any other value asks
			// for the latest end time, ignoring 0xFFFFFFFF. Example: begin times 0, 500 and 300
			// yield 300.
			if(dateRange == 0) {
				compDateVal = Long.MAX_VALUE;
				for(; noOfDatasets >= 0; noOfDatasets--) {
					actDateVal = vuEventRecords[noOfDatasets].getEventFaultBeginTime();
					if(actDateVal < compDateVal && actDateVal != 0)
						compDateVal = actDateVal;
				}
			}
			else {
				compDateVal = Long.MIN_VALUE;
				for(; noOfDatasets >= 0; noOfDatasets--) {
					actDateVal = vuEventRecords[noOfDatasets].getEventFaultEndTime();
					if(actDateVal > compDateVal && actDateVal != 0xFFFFFFFFl)
						compDateVal = actDateVal;
				}
			}
				
			// The start sentinel only survives when no record qualified, which includes an empty
			// array, and then an empty string is returned instead of a date.
			if (compDateVal == Long.MAX_VALUE || compDateVal == Long.MIN_VALUE)
				return "";
			DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,
      					DateFormat.MEDIUM,translationInterface.getActLocale());
			// Seconds are scaled to milliseconds and formatted in medium date and time style using
			// the translation interface's locale.
			return df.format(new Date(compDateVal * 1000));
		}
		
	    /**
	     * Method returns the filename for the current block data.
	     * @return String containing the filename
	     */
	    public String getFilename() {
	    	return translationInterface.getFilenames("EXP_MASS_EVENTS_FAULTS_EVENT");
	    }
      


}
