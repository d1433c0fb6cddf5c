/*
 * Supplies the data for the overspeeding-events screen of a vehicle unit download. The constructor
 * fetches the overspeed records from the device's events-and-faults block and builds a table for
 * the attached panel. One table builder serves both the screen and printing; printing adds three
 * card and speed columns. The class registers itself as the panel's selection listener, so
 * selecting a row fills the detail fields from the record whose 1-based number sits in column 0.
 * The headline and filename methods give the title, the date range and the export name.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults;

import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuOverSpeedingEventRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.EventsAndFaultsBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsFaultsOverspeeding;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * <b>File:</b> EventsAndFaultsOverspeeding.java<BR>
 * <b>Description:</b><BR>
 * Modell fuer die Maske Overspeeding showing
 */
public class EventsAndFaultsOverspeeding extends BaseDataProvider implements ListSelectionListener {
    
    /**
     * das zugeordnete Panel
     */
    protected JPanelEventsFaultsOverspeeding jPanelEventsFaultsOverspeeding;    
    /**
     * die Referenz auf den Block im Vu
     */
    protected EventsAndFaultsBlock eventsAndFaultsBlock;   
    /**
     * die Overspeeding-Informationen
     */
    VuOverSpeedingEventRecord[] vuOverSpeedingRecords; 
        


    /**
     * Konstruktor
     * 
     * @param translationInterface   Referenz auf Object zum uebersetzen von Bezeichnungen
     * @param deviceMaster Referenz auf Object zum Zugriff auf Daten des Geraetes
     * @param jPanelEventsFaultsOverspeeding das zugeordnete Panel
     */
    public EventsAndFaultsOverspeeding(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelEventsFaultsOverspeeding jPanelEventsFaultsOverspeeding) {
        
        super(translationInterface, deviceMaster);
        this.jPanelEventsFaultsOverspeeding = jPanelEventsFaultsOverspeeding;
        dataPanel = jPanelEventsFaultsOverspeeding;
        // The block must be assigned before setData runs, because setData reads the records from
        // it.
        eventsAndFaultsBlock = deviceMaster.getEventsAndFaults();
        
        setData();
    }


    /**
     * Eintraege setzen
     */
    public void setData() {
    	
        // The records may be null or empty; createTableValues and getDate both allow for that.
        vuOverSpeedingRecords = eventsAndFaultsBlock.getVuOverSpeedingEventRecords();
        
        createTableValues();
    }
    
    
    /**
     * Screen variant: no print columns, the values are pushed into the panel, and only the single
     * table built is returned.
     */
    public TableValues createTableValues(){
    	
    	return createTableValues(false, true)[0];
    }

    /**
     * Create tableValues for screen and for print (if set)
     * @param print true: the additional print columns are created
     * @param setDataValues true: the values are set into the panel
     */
    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
    	
        // Columns 0 to 5 are shown on screen; columns 6 to 8 exist only when printing, so every
        // write to them is guarded by print.
        int colSize = 6;
        
        if (print) {
        	colSize = 9;
        }
        
        String[] colHeaders = new String[colSize];

        colHeaders[0] = " ";
        colHeaders[1] = translationInterface.getElementText("SYMBOL");
        colHeaders[2] = translationInterface.getElementText("BEGIN_TIME");
        colHeaders[3] = translationInterface.getElementText("END_TIME");
        colHeaders[4] = translationInterface.getElementText("DESCRIPTION");
        colHeaders[5] = translationInterface.getElementText("SIMILIAR");
        
        if (print) {
	        colHeaders[6] = translationInterface.getElementText("CARD_NUMBER_SLOT1_BEGIN");
	        colHeaders[7] = translationInterface.getElementText("AVERAGE_SPEED_VALUE");
	        colHeaders[8] = translationInterface.getElementText("MAX_SPEED_VALUE");
        }
        Object[][] values; 
        
        if ((vuOverSpeedingRecords != null) && (vuOverSpeedingRecords.length > 0)) {
    	
            values = new Object[vuOverSpeedingRecords.length][colSize];
	        for (int i = 0; i < vuOverSpeedingRecords.length; i++) {
	            
	            // The 1-based row number is stored as a string, and overSpeedingEventSelected
	            // parses it back to find the record; for example, row "3" maps to
	            // vuOverSpeedingRecords[2].
	            values[i][0] = Integer.toString(i+1);
	            values[i][1] = globalImageHandling.getEventAndFaultImage(vuOverSpeedingRecords[i].getEventType());
	            // Event times are in seconds and Date expects milliseconds; the 1000L makes the
	            // multiplication use long arithmetic.
	            values[i][2] = new Date(vuOverSpeedingRecords[i].getEventBeginTime()*1000L);
	            values[i][3] = new Date(vuOverSpeedingRecords[i].getEventEndTime()*1000L);
	            values[i][4] = annex1bValueTranslation.getEventFaultDescription(vuOverSpeedingRecords[i].getEventType());
	            values[i][5] = Integer.toString(vuOverSpeedingRecords[i].getSimilarEventNumber());
	            
	            if (print) {
		            // The driver card cell is filled only when isCorrectString accepts the card
		            // identification. Otherwise it stays an empty string, so the cell is never
		            // null.
		            if (isCorrectString(vuOverSpeedingRecords[i].getFullCardIdentificationDriverSlotBegin())) {
		            	
			            values[i][6] = annex1bValueTranslation.getNationAlphaShort(vuOverSpeedingRecords[i].getCardIssuingMemberstateDriverSlotBegin()) +
		            		" / " + deviceMaster.convertCardNumber(vuOverSpeedingRecords[i].getFullCardIdentificationDriverSlotBegin());
		            } else {
		            	
		            	values[i][6] = "";
		            }
			        
			        values[i][7] = Integer.toString(vuOverSpeedingRecords[i].getAverageSpeedValue());
			        values[i][8] = Integer.toString(vuOverSpeedingRecords[i].getMaxSpeedValue());
	            }
        	}
        } else {
        	
            // Without records the table still gets 10 rows of empty strings in every column; the
            // selection handler recognises these by the empty string in column 0.
            values = new Object[10][colSize];
            for (int i = 0; i < colSize; i++) {
                for (int k = 0; k < 10; k++) {
                    values[k][i] = "";
                }
            }
        }
        
        
    	TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
    	int[] columnSizes = new int[colSize];
        
        // By default each column gets a null renderer and a size of -1; only the entries below are
        // changed.
        for (int i = 0; i < colSize; i++) {
        	
        	tableCellRenderers[i] = null;
        	columnSizes[i] = -1;
        }
        
        // The begin and end columns hold Date objects, so they get locale-aware date renderers.
        tableCellRenderers[2] = new DateRenderer(globalData.getActLocale());
        tableCellRenderers[3] = new DateRenderer(globalData.getActLocale());        
        columnSizes[0] = 0;
    	TableValues[] tvs = {new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 3)};
        
        if (setDataValues) {
        
	        // The panel is filled and this object is added as listener before row 0 is selected.
	        // If selectRow fires a selection event, the detail fields then show the first record
	        // straight away.
	        jPanelEventsFaultsOverspeeding.setTableValues(tvs[0], 3, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
	        jPanelEventsFaultsOverspeeding.addListSelectionListener(this);
	        jPanelEventsFaultsOverspeeding.selectRow(0);
        }
        return tvs;
    }

    /**
     * Overspeeding Event Anzeige setzen
     */
    protected void overSpeedingEventSelected() {
    	
        int eventId;
        // Column 0 of the selected row holds either the row-number string or, in an empty table,
        // an empty string.
        Object obj = jPanelEventsFaultsOverspeeding.getRowSelectedItem(0);
        
        // placeholder rows of an empty table contain empty strings
        if (obj instanceof String && !((String)obj).isEmpty()) {
        
        	// The stored number is 1-based, so subtracting one gives the array index; the check
        	// below keeps it within the record array.
        	eventId = Integer.parseInt((String)obj) -1;
        	
        	if (eventId < vuOverSpeedingRecords.length) {
	            VuOverSpeedingEventRecord vuOverspeedingRecord = vuOverSpeedingRecords[eventId];
	            jPanelEventsFaultsOverspeeding.setMaxSpeedValue(Integer.toString(vuOverspeedingRecord.getMaxSpeedValue()));
	            jPanelEventsFaultsOverspeeding.setAverageSpeedValue(Integer.toString(vuOverspeedingRecord.getAverageSpeedValue()));
	            
	            if (isCorrectString(vuOverspeedingRecord.getFullCardIdentificationDriverSlotBegin())) {
		            jPanelEventsFaultsOverspeeding.setSlot1Begin(deviceMaster.convertCardNumber(vuOverspeedingRecord.getFullCardIdentificationDriverSlotBegin()));
		            jPanelEventsFaultsOverspeeding.setCardNationSlot1Begin(annex1bValueTranslation.getNationAlphaShort(vuOverspeedingRecord.getCardIssuingMemberstateDriverSlotBegin()));
	            } else {
	            	
	            	jPanelEventsFaultsOverspeeding.setSlot1Begin("");
	            	jPanelEventsFaultsOverspeeding.setCardNationSlot1Begin("");
	            }
	            
	            // These three values come from the block as a whole, not from the selected record,
	            // so they are the same for every row; their times are also seconds converted to
	            // milliseconds.
	            jPanelEventsFaultsOverspeeding.setLastOverspeedControl(getDateTime(eventsAndFaultsBlock.getLastOverspeedControlTime() * 1000L));
	            jPanelEventsFaultsOverspeeding.setFirstOverspeedSince(getDateTime(eventsAndFaultsBlock.getFirstOverspeedSince() * 1000L));
	            jPanelEventsFaultsOverspeeding.setNoOfOverspeeds(Integer.toString(eventsAndFaultsBlock.getNumberOfOverspeedSince()));
	        }
        }
    }

    /**
     * Every selection change re-reads the selected row and refreshes the detail fields.
     */
    public void valueChanged(ListSelectionEvent e) {
        overSpeedingEventSelected();
    }

    @Override
    public String getMainHeadline() {
        return translationInterface.getElementText("TITLE_OVERSPEEDING_EVENTS");
    }

    
    @Override
    public String[] getSubHeadlines() {
    	
        String[] retVal = new String[1]; 
        // Gives the earliest begin and the latest end, joined by " - ". Either side is empty when
        // no record supplies a usable time.
        retVal[0] = getDate(0)+" - "+getDate(1);
        return retVal;
    }
    
    
    /**
     * Datum ermitteln
     * @param dateRange 0 = minimale Datum
     * 					1 = maximales Datum
     * @return das entsprechende Datum
     */
    private String getDate(int dateRange) {
    	
        // Walks the records from the last index down to 0. A null array sets the start to -1, as
        // an empty array also does, so neither loop runs.
        int noOfDatasets = (vuOverSpeedingRecords != null) ? vuOverSpeedingRecords.length-1 : -1;
        long compDateVal = 0;
        long actDateVal = 0;
        
        if (dateRange == 0) {
            compDateVal = Long.MAX_VALUE;
            while (noOfDatasets>=0) {
	            actDateVal = (long)vuOverSpeedingRecords[noOfDatasets].getEventBeginTime();
	            // Begin times of 0 are skipped when looking for the minimum. For example, begins
	            // {0, 500, 300} give 300.
	            if ((actDateVal < compDateVal) && (actDateVal != 0)) {
	                compDateVal = actDateVal;
	            }
	            noOfDatasets--;
            }            
        } else {
            compDateVal = Long.MIN_VALUE;
            while (noOfDatasets>=0) {
	            actDateVal = (long)vuOverSpeedingRecords[noOfDatasets].getEventEndTime();
	            // End times equal to 0xFFFFFFFFL are skipped when looking for the maximum.
	            if ((actDateVal > compDateVal) && (actDateVal != 0xFFFFFFFFL)) {
	                compDateVal = actDateVal;
	            }
	            noOfDatasets--;
            }            
        }
        // If the start value is still the initial MAX_VALUE or MIN_VALUE, no record qualified, and
        // an empty string is returned instead of a date.
        if ((compDateVal == Long.MAX_VALUE) || (compDateVal == Long.MIN_VALUE)) {
            return "";
        }
        DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, translationInterface.getActLocale());
        // compDateVal is in seconds and is a long, so the times-1000 conversion to milliseconds
        // cannot overflow int; the text uses the translation locale with medium date and time
        // style.
        return df.format(new Date(compDateVal*1000));           
    }

    @Override
    public String getFilename() {
        // The export filename is looked up through the translation interface by this fixed key.
        return translationInterface.getFilenames("EXP_MASS_EVENTS_FAULTS_OVERSPEEDING");
    }
}
