/*
 * Builds the fault table of an events-and-faults panel from the block's vehicle unit fault
 * records, and fills the panel's detail fields for the selected fault. setData copies the fault
 * array from the inherited block into a field. createTableValues, eventFaultSelected and getDate
 * all read that field afterwards. The table holds row number, symbol image, begin and end dates
 * and description, with card columns and a purpose column added for print. Building for screen
 * also loads the table into the panel, subscribes this provider to row selection and selects the
 * first row, and getDate gives the earliest begin or latest end time as localized text.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults;

import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuFaultRecord;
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
public class EventsAndFaultsFaultDataProvider extends EventsAndFaultsDataProvider {

      /**
       * Fault records of the current block; null until setData assigns them.
       */
      VuFaultRecord[] vuFaultRecords;      
      
      /**
       * EventsAndFaultsFaultDataProvider.
       * @param translationInterface		TranslationInterface
       * @param deviceMaster				DeviceMaster
       * @param jPanelEventsFaultsEventsFaultData	JPanelEventsFaultsEventsFaultData
       */
      public EventsAndFaultsFaultDataProvider(TranslationInterface translationInterface, 
      														DeviceMaster deviceMaster,
      														JPanelEventsFaultsEventsFaultData jPanelEventsFaultsEventsFaultData) {
            // eventsAndFaultsBlock, annex1bValueTranslation, globalImageHandling and the other
            // fields used below without a declaration here come from the superclass.
            super(translationInterface, deviceMaster, jPanelEventsFaultsEventsFaultData);
      } 

      /** 
       * Method reads the data from the eventsAndFaultsBlock and 
       * prepare them to fill the table "Fault-Data".
       */
      protected void setData() {
      	// Storing the faults first means the field is already current when the inherited setData
      	// step runs.
      	vuFaultRecords = eventsAndFaultsBlock.getVuFaultRecords();
    	super.setData();
      } 
    
      /**
       * Creates the headline and rownumbers for the TableValues-Object of the FileBlock
       * and returns them together with the initial set of data in a TableValues object.
       */
      public TableValues createTableValues() {
            // Non-print build that also fills the panel; the array from the two-argument version
            // has one element, returned here.
            return createTableValues(false, true)[0];
      }
      
      /**
       * Creates the headline and rownumbers for all TableValues-Objects of the FileBlock
       * and returns them together with the initial sets of data in an array of TableValues objects.
       */
      public TableValues[] createTableValues(boolean print, boolean setDataValues) {
    		// Five on screen; ten for print, which adds four card columns and the purpose. Print
    		// indices here are one lower than in the event table because faults have no
    		// similar-events column.
    		int colSize = 5;		// If a list gets printed, there are more columns
    		if(print)
    			colSize = 10;
      		String[] colHeaders  = new String[colSize];
            // Blank header over the row-number column that the selection handler parses.
            colHeaders[0] = " ";
            colHeaders[1] = translationInterface.getElementText("SYMBOL");
            colHeaders[2] = translationInterface.getElementText("BEGIN_TIME");
            colHeaders[3] = translationInterface.getElementText("END_TIME");
            colHeaders[4] = translationInterface.getElementText("DESCRIPTION");   
            if(print) {
                colHeaders[5] = translationInterface.getElementText("CARD_NUMBER_SLOT1_BEGIN");
                colHeaders[6] = translationInterface.getElementText("CARD_NUMBER_SLOT1_END");
                colHeaders[7] = translationInterface.getElementText("CARD_NUMBER_SLOT2_BEGIN");
                colHeaders[8] = translationInterface.getElementText("CARD_NUMBER_SLOT2_END");
                colHeaders[9] = translationInterface.getElementText("EVENT_PURPOSE");   
            }
            
            
            
            Object[][] values;
      		      
            // Real rows only when faults exist; null or an empty array leads to the placeholder
            // grid.
            if(vuFaultRecords != null && vuFaultRecords.length > 0) {
            	values = new Object[vuFaultRecords.length][colSize];
      			
      			for(int i = 0; i < vuFaultRecords.length; i++) {
      				// Stored as 1-based text, e.g. the first fault is "1", and converted back to
      				// index 0 in eventFaultSelected, which reads the number from the selected
      				// row's own value.
      				values[i][0] = Integer.toString(i+1);
          	      	values[i][1] = globalImageHandling.getEventAndFaultImage(vuFaultRecords[i].getEventFaultType());
      				// Begin and end are seconds, multiplied by 1000 for Date; e.g. 60 seconds
      				// becomes 60,000 ms.
      				values[i][2] = new Date(vuFaultRecords[i].getEventFaultBeginTime()*1000);
      				values[i][3] = new Date(vuFaultRecords[i].getEventFaultEndTime()*1000);
      				values[i][4] = annex1bValueTranslation.getEventFaultDescription(vuFaultRecords[i].getEventFaultType());
      				if(print)
      				{
      					// Each card column reads "nation / card number" when the card
      					// identification passes isCorrectString, and an empty string otherwise.
      					if(isCorrectString(vuFaultRecords[i].getFullCardIdentificationDriverSlotBegin()))
      						values[i][5] = annex1bValueTranslation.getNationAlphaShort(vuFaultRecords[i].getCardIssuingMemberstateDriverSlotBegin())+" / "+ deviceMaster.convertCardNumber(vuFaultRecords[i].getFullCardIdentificationDriverSlotBegin());
      					else
      						values[i][5] = "";
      					if(isCorrectString(vuFaultRecords[i].getFullCardIdentificationDriverSlotEnd()))
      						values[i][6] = getCorrectString(annex1bValueTranslation.getNationAlphaShort(vuFaultRecords[i].getCardIssuingMemberstateDriverSlotEnd())+" / "+ deviceMaster.convertCardNumber(vuFaultRecords[i].getFullCardIdentificationDriverSlotEnd()));
      					else
      						values[i][6] = "";
      					if(isCorrectString(vuFaultRecords[i].getFullCardIdentificationCodriverSlotBegin()))
      						values[i][7] = getCorrectString(annex1bValueTranslation.getNationAlphaShort(vuFaultRecords[i].getCardIssuingMemberstateCodriverSlotBegin())+" / "+ deviceMaster.convertCardNumber(vuFaultRecords[i].getFullCardIdentificationCodriverSlotBegin()));
      					else
      						values[i][7] = "";
      					if(isCorrectString(vuFaultRecords[i].getFullCardIdentificationCodriverSlotEnd()))
      						values[i][8] = getCorrectString(annex1bValueTranslation.getNationAlphaShort(vuFaultRecords[i].getCardIssuingMemberstateCodriverSlotEnd())+" / "+ deviceMaster.convertCardNumber(vuFaultRecords[i].getFullCardIdentificationCodriverSlotEnd()));
      					else
      						values[i][8] = "";
      					values[i][9] = getCorrectString(annex1bValueTranslation.getEventFaultPurpose(vuFaultRecords[i].getEventFaultRecordPurpose()));
      				}
      	    		
      			}
      		}
      		else {
      			// Ten all-empty rows give a blank table; their empty column 0 makes the selection
      			// handler skip them.
      			values = new Object[10][colSize];   // Empty rows
      			
      			for(int i = 0; i < colSize; i++) {
        			for(int k = 0; k < 10; k++)
        				values[k][i] = "";
      			}
      		}
      		
			// Every column starts with no renderer and size -1; only the begin and end columns
			// then get a DateRenderer for the current locale, and column 0 size 0.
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
		  	tvs[0] = new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 2);
		  	
		  	// Passing false returns the table without changing the panel.
		  	if(setDataValues) {
		  		jPanelEventsFaultsEventsFaultData.setTableValues(tvs[0], 2, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
		  		// Registering before selectRow(0) lets the first row's selection reach this
		  		// provider too.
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
      	Object obj = jPanelEventsFaultsEventsFaultData.getRowSelectedItem(0);  // Get the selected row number
      	int eventId;
      			
      	// Only a non-empty text value from column 0 is treated as a fault number; placeholder rows
      	// carry "" and do nothing.
      	if(obj instanceof String && ((String)obj).length() > 0) {
      		eventId = Integer.parseInt((String)obj)-1;		// Calculation of the correct row number
      			
      		// The number from column 0 is used as the record index after the subtraction above.
      		if(eventId < vuFaultRecords.length) {
      			VuFaultRecord vuFaultRecord = vuFaultRecords[eventId];
      			
    			// Driver begin, driver end, codriver begin and codriver end each set card number
    			// and nation as a pair, or blank both, so nothing is left over from an earlier
    			// selection.
    			if(isCorrectString(vuFaultRecord.getFullCardIdentificationDriverSlotBegin())) {
    				jPanelEventsFaultsEventsFaultData.setSlot1Begin(deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationDriverSlotBegin()));
    				jPanelEventsFaultsEventsFaultData.setCardNationSlot1Begin(annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateDriverSlotBegin()));
    			}
    			else {
    				jPanelEventsFaultsEventsFaultData.setSlot1Begin("");
    				jPanelEventsFaultsEventsFaultData.setCardNationSlot1Begin("");
    			}
    			
    			if(isCorrectString(vuFaultRecord.getFullCardIdentificationDriverSlotEnd())) {
    				jPanelEventsFaultsEventsFaultData.setSlot1End(deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationDriverSlotEnd()));
    				jPanelEventsFaultsEventsFaultData.setCardNationSlot1End(annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateDriverSlotEnd()));
    			}
    			else {
    				jPanelEventsFaultsEventsFaultData.setSlot1End("");
    				jPanelEventsFaultsEventsFaultData.setCardNationSlot1End("");
    			}
    			
    			if(isCorrectString(vuFaultRecord.getFullCardIdentificationCodriverSlotBegin())) {
    				jPanelEventsFaultsEventsFaultData.setSlot2Begin(deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationCodriverSlotBegin()));
    				jPanelEventsFaultsEventsFaultData.setCardNationSlot2Begin(annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateCodriverSlotBegin()));
    			}
    			else {
    				jPanelEventsFaultsEventsFaultData.setSlot2Begin("");
    				jPanelEventsFaultsEventsFaultData.setCardNationSlot2Begin("");
    			}
    			
    			if(isCorrectString(vuFaultRecord.getFullCardIdentificationCodriverSlotEnd())) {
    				jPanelEventsFaultsEventsFaultData.setSlot2End(deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationCodriverSlotEnd()));
    				jPanelEventsFaultsEventsFaultData.setCardNationSlot2End(annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateCodriverSlotEnd()));
    			}
    			else {
    				jPanelEventsFaultsEventsFaultData.setSlot2End("");
    				jPanelEventsFaultsEventsFaultData.setCardNationSlot2End("");
    			}
    			
    			// The purpose field is refreshed for every selected fault from its purpose code.
    			jPanelEventsFaultsEventsFaultData.setPurpose(annex1bValueTranslation.getEventFaultPurpose(vuFaultRecord.getEventFaultRecordPurpose()));
    			
      		}
      	}
      }

      /**
       * Method returns the text for the main headline for this panels data.
       */
		public String getMainHeadline() {
			return translationInterface.getElementText("TITLE_FAULT_DATA");
		}
		
		/**
		 * Method returns maximal or minimal date for all faults
		 */
		protected String getDate(int dateRange) {
			// Scans from the last fault down to the first; the direction does not change the
			// minimum or maximum found.
			int noOfDatasets = vuFaultRecords.length-1;
			long compDateVal = 0;
			long actDateVal = 0;

			// A dateRange of 0 finds the earliest begin time, skipping 0; any other value finds
			// the latest end time, skipping 0xFFFFFFFF. Example: end times 900, 0xFFFFFFFF and 400
			// yield 900.
			if(dateRange == 0) {
				compDateVal = Long.MAX_VALUE;
				for(; noOfDatasets >= 0; noOfDatasets--) {
					actDateVal = vuFaultRecords[noOfDatasets].getEventFaultBeginTime();
					if(actDateVal < compDateVal && actDateVal != 0)
						compDateVal = actDateVal;
				}
			}
			else {
				compDateVal = Long.MIN_VALUE;
				for(; noOfDatasets >= 0; noOfDatasets--) {
					actDateVal = vuFaultRecords[noOfDatasets].getEventFaultEndTime();
					if(actDateVal > compDateVal && actDateVal != 0xFFFFFFFFl)
						compDateVal = actDateVal;
				}
			}
				
			// If no fault qualified, including the case of no faults at all, the sentinel is still
			// in place and an empty string is returned.
			if (compDateVal == Long.MAX_VALUE || compDateVal == Long.MIN_VALUE)
				return "";
			DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,
      					DateFormat.MEDIUM,translationInterface.getActLocale());
			// Scaled from seconds to milliseconds, then formatted with medium date and time style
			// in the translation interface's locale.
			return df.format(new Date(compDateVal * 1000));
		}
		
	    /**
	     * Method returns the filename for the current block data.
	     * @return String containing the filename
	     */
	    public String getFilename() {
	    	// The export filename is looked up by key through the translation interface.
	    	return translationInterface.getFilenames("EXP_CARD_EVENTS_FAULTS_FAULTS");
	    }
      
    
}
