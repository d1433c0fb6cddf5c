/*
 * Turns the event or fault records of a control card into a table for the panel or for printing,
 * and fills detail fields when a row is selected. The shown subclasses assign cardEventFaults,
 * which starts as an empty array, and then call setData, which builds the five-column view table
 * and pushes it into the panel. createTableValues skips records whose begin and end times are both
 * zero and numbers each row by its array position. With print set, it adds a sixth column holding
 * the nation and the registration number. Selecting a row reaches eventFaultSelected through
 * valueChanged, which maps the row number back to its record, while getSubHeadlines derives a date
 * range from the begin times.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.EventsAndFaults;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardEventFaultRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.EventsAndFaults.JPanelEventsAndFaultsEventsAndFaults;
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
 * Data Provider class for events and faults
 */
public abstract class EventsAndFaultsDataProvider extends BaseDataProvider implements ListSelectionListener {
    /**
     * panel for display events and faults
     */
    protected JPanelEventsAndFaultsEventsAndFaults jPanelEventsFaultsEventsFaultData;
    /**
     * array with all events / faults from card
     */
    protected CardEventFaultRecordIf [] cardEventFaults = new CardEventFaultRecordIf[0];

    /**
     * construct dataprovider for events and faults
     * @param translationInterface translation interface
     * @param cardDataInterface card interface for data access
     * @param jPanelEventsFaultsEventsFaultData panel for displaying data
     */
    public EventsAndFaultsDataProvider(TranslationInterface translationInterface, CardDataInterface cardDataInterface,
                                       JPanelEventsAndFaultsEventsAndFaults jPanelEventsFaultsEventsFaultData) {
        super(translationInterface, cardDataInterface);
        this.jPanelEventsFaultsEventsFaultData = jPanelEventsFaultsEventsFaultData;
        this.dataPanel = jPanelEventsFaultsEventsFaultData;
    }

    /**
     * Rebuilds the view table and loads it into the panel; the returned TableValues is not needed
     * here.
     */
    protected void setData() {
        createTableValues();
    }

    /**
     * Screen form of the table: it has no print column, and the panel is updated.
     */
    public TableValues createTableValues() {
        return createTableValues(false, true)[0];
    }

    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        String[] colHeaders = null;
        Object[][] values = null;

        // The view has five columns; printing adds the vehicle registration column at index 5.
        int colSize = 5;
        if(print) {
            colSize = 6;
        }
        colHeaders = new String[colSize];
        // Column 0 has a blank header and holds the 1-based record number that eventFaultSelected
        // parses back.
        colHeaders[0] = " ";
        colHeaders[1] = translationInterface.getElementText("SYMBOL");
        colHeaders[2] = translationInterface.getElementText("BEGIN_TIME");
        colHeaders[3] = translationInterface.getElementText("END_TIME");
        colHeaders[4] = translationInterface.getElementText("DESCRIPTION");
        if(print) {
            colHeaders[5] = translationInterface.getElementText("VEHICLE_REG_NUMBER");
        }

        // A null or empty array leaves values null, which the empty-table branch below handles.
        if(cardEventFaults != null && cardEventFaults.length > 0) {
            //Anzahl der Daten zaehlen -> unused events werden
            //nicht dargestellt
            int count = 0;
            // The first pass counts only records with a non-zero begin or end time, so the array
            // is sized exactly. The second pass must use the same test, or rows would be left null
            // or written out of bounds.
            for(int i=0; i< cardEventFaults.length; i++) {

                if (cardEventFaults[i].getEventFaultBeginTime() != 0 ||
                        cardEventFaults[i].getEventFaultEndTime() != 0) {
                    count++;
                }
            }
            values = new Object[count][colSize];
            // Reset so that count serves as the next free row index during the second pass.
            count = 0;
            for(int i = 0; i< cardEventFaults.length; i++) {

                // The number written is i+1, the array position, not the row index, so skipped
                // records leave gaps: if records 0 and 2 are used and record 1 is empty, the rows
                // read 1 and 3.
                if (cardEventFaults[i].getEventFaultBeginTime() != 0 ||
                        cardEventFaults[i].getEventFaultEndTime() != 0) {
                    //laufende Nummer
                    values[count][0] = Integer.toString(i+1);
                    //Symbol
                    values[count][1] = globalImageHandling.getEventAndFaultImage(cardEventFaults[i].getEventFaultType());
                    //Begin time
                    if(cardEventFaults[i].getEventFaultBeginTime() != 0xFFFFFFFFl) {
                        // Times are in seconds and are multiplied by 1000 for Date; for example, a
                        // begin time of 86400 gives a Date one day after the epoch. When the begin
                        // time equals 0xFFFFFFFF, the end time is shown instead.
                        values[count][2] = new DateWrapper(new Date(cardEventFaults[i].getEventFaultBeginTime() * 1000),
                            0, globalData.getActLocale());
                    }
                    else if(cardEventFaults[i].getEventFaultEndTime() != 0xFFFFFFFFl) {
                        values[count][2] = new DateWrapper(new Date(cardEventFaults[i].getEventFaultEndTime() * 1000),
                            0, globalData.getActLocale());
                    }
                    else {
                        // Here both times equal 0xFFFFFFFF, so the begin value is converted as it
                        // is.
                        values[count][2] = new DateWrapper(new Date(cardEventFaults[i].getEventFaultBeginTime() * 1000),
                            0, globalData.getActLocale());
                    }
                    //End time
                    if(cardEventFaults[i].getEventFaultEndTime() != 0xFFFFFFFFl) {
                        // An end time of 0xFFFFFFFF leaves the end cell as an empty string.
                        values[count][3] = new DateWrapper(new Date(cardEventFaults[i].getEventFaultEndTime() * 1000),
                            0, globalData.getActLocale());
                    }
                    else {
                        values[count][3] = "";
                    }
                    //Decription
                    values[count][4] = annex1bValueTranslation.getEventFaultDescription(cardEventFaults[i].getEventFaultType());
                    
                    // Only the print layout has index 5; writing it otherwise would go past the
                    // end of a five-column row.
                    if (print){
                        //Vehicle reg nation and reg number
                        values[count][5] = annex1bValueTranslation.getNationAlphaShort(cardEventFaults[i].getVehicleRegistrationNation()) + " / " + cardEventFaults[i].getVehicleRegistrationNumber();
                    }
                    // Advanced only for used records, which keeps the filled rows contiguous from
                    // index 0.
                    count++;
                }
            }
        }
        // When every record was skipped, values.length is 0, so this branch also applies. In that
        // case the table gets ten rows of empty strings.
        if(values == null ||values.length == 0) {
            //Leere Tabelle anlegen
            values = new Object[10][colSize];
            for(int i = 0; i < colSize; i++) {
                for(int k = 0; k < 10; k++) {
                    values[k][i] = "";
                }
            }
        }

        // Every column gets a null renderer and a size of -1; only column 0 is then set to size 0,
        // which the code's own note calls relative.
        TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
        int[] columnSizes = new int[colSize];
        for (int i=0; i<colSize; i++) {
            tableCellRenderers[i] = null;
            columnSizes[i] = -1;
        }
        
        //Diese Zahlen sind relativ
        columnSizes[0] = 0;

        // The trailing 2 is passed to TableValues, and the same value is passed to setTableValues
        // below.
        TableValues tvs[] = new TableValues[]{new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 2)};
        
        // The listener is added before row 0 is selected, so that selection can reach valueChanged
        // and fill the vehicle fields for the first row.
        if(setDataValues) {
            //JTable des Panels holen und und mit neuen Werten fuellen
            jPanelEventsFaultsEventsFaultData.setTableValues(tvs[0], 2, tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);

            //Listener fuer Tabelle gleich mit hochziehen
            jPanelEventsFaultsEventsFaultData.addListSelectionListener(this);

            //selektiere Zeile Null
            jPanelEventsFaultsEventsFaultData.selectRow(0);
        }
        return tvs;
    }

    /**
     * A row of the events and fault table was selected.
     * Show data of the selected event and fault
     */
    protected void eventFaultSelected() {
        //Jetzt weitere Daten anzeigen
        try{
            // Reads column 0 of the selected row, which holds the 1-based record number written by
            // createTableValues.
            Object obj =  jPanelEventsFaultsEventsFaultData.getRowSelectedItem(0);
            if(obj instanceof String) {
                // Converts the number back to an array index; for example, "3" gives 2. A
                // placeholder row holds an empty string, and parsing it throws
                // NumberFormatException, which the catch below logs.
                int eventId = Integer.parseInt((String)obj) - 1;
                // Indices at or past the end of the array are ignored, leaving the detail fields
                // unchanged.
                if(eventId < cardEventFaults.length) {
                    CardEventFaultRecordIf cardEventFault = cardEventFaults[eventId];
                    //Nation zu Registration Number
                    jPanelEventsFaultsEventsFaultData.setVehicleRegistrationNation(annex1bValueTranslation.getNationAlphaShort(cardEventFault.getVehicleRegistrationNation()));
                    jPanelEventsFaultsEventsFaultData.setVehicleRegistrationNumber(cardEventFault.getVehicleRegistrationNumber());

                }                
            }
        }
        catch (NumberFormatException ex){
            // A non-numeric cell is reported to the log viewer, and the detail fields keep their
            // previous values.
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    /**
     * A line of the events and fault table was selected
     * @param e event
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Every selection change re-reads the selected row; the event itself is not inspected.
        eventFaultSelected();
    }

    public String[] getSubHeadlines() {
        String[] retVal = new String[1];
        // Range text from the earliest to the latest begin time; either end is an empty string
        // when no record qualifies.
        retVal[0] = getDate(0) + " - " + getDate(1);
        return retVal;
    }

    /**
     * get the begin date of events and faults depending on requested date
     * @param dateRange request type 0: get the earliest begin time
     *                               otherwise: get the latest begin time
     * @return date as string
     */
    private String getDate(int dateRange) {
        // Index of the last record, or -1 when the array is null, so both loops skip it; an empty
        // array also gives -1.
        int noOfDatasets = (cardEventFaults == null) ? -1 : cardEventFaults.length - 1;
        long compDateVal = 0;
        long actDateVal = 0;
        // Earliest: begin times of zero are ignored, so begins of 0, 500 and 200 give 200.
        if (dateRange == 0) {
            compDateVal = Long.MAX_VALUE;
            for ( ; noOfDatasets >= 0; noOfDatasets--) {
                actDateVal = cardEventFaults[noOfDatasets].getEventFaultBeginTime();
                if (actDateVal < compDateVal && actDateVal != 0){
                    compDateVal = actDateVal;
                }
            }
        }
        else {
            // Latest: begin times equal to 0xFFFFFFFF are ignored, so begins of 200, 500 and
            // 0xFFFFFFFF give 500.
            compDateVal = Long.MIN_VALUE;
            for ( ; noOfDatasets >= 0; noOfDatasets--) {
                actDateVal = cardEventFaults[noOfDatasets].getEventFaultBeginTime();
                if (actDateVal > compDateVal && actDateVal != 0xFFFFFFFFl){
                    compDateVal = actDateVal;
                }
            }
        }
        // A start value left unchanged means no record passed the filter, so an empty string is
        // returned instead of a date.
        if (compDateVal == Long.MAX_VALUE || compDateVal == Long.MIN_VALUE) {
            return "";
        }
        DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM,
                translationInterface.getActLocale());
        // Converts seconds to milliseconds and formats the date in the translation locale with
        // medium date and time style.
        return df.format(new Date(compDateVal*1000));

    }

}
