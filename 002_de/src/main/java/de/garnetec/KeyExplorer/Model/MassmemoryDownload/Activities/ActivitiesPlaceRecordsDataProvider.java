/*
 * Lists the vehicle unit's place records for one day and shows the details of the selected record.
 * The constructor fetches the activities block for the given day, falling back to a new empty
 * block when the day is out of range. setData then filters the block's records to the chosen card
 * and builds the table. The table's first column carries a 1-based record number that
 * placeRecordSelected parses back into an index when a row is selected. getSubHeadlines scans the
 * same filtered records for the earliest and latest entry times.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities.JPanelActivitiesPlaceRecords;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class ActivitiesPlaceRecordsDataProvider extends BaseDataProvider implements ListSelectionListener
{
    JPanelActivitiesPlaceRecords jPanelActivitiesPlaceRecords;
    ActivitiesBlock activitiesBlock;
    /**
     * The filtered records; null until setData runs, so setData must come before any table build
     * or selection.
     */
    VuPlaceDailyWorkPeriodRecordIf [] vuPlaceDailyWorkPeriodRecords;

    long activityDate = 0;
    String cardNumber = "";

    public ActivitiesPlaceRecordsDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelActivitiesPlaceRecords jPanelActivitiesPlaceRecords,
            long activityDate, String cardNumber)
    {
        super(translationInterface, deviceMaster);
        
        this.jPanelActivitiesPlaceRecords = jPanelActivitiesPlaceRecords;
        this.dataPanel = jPanelActivitiesPlaceRecords;
        
        // Milliseconds from the caller become seconds, the unit passed to getActivitieFrom.
        this.activityDate = (activityDate / 1000);
        this.cardNumber = cardNumber;
        
        /*
         * get activities block for a single day 
         */
        try {
            this.activitiesBlock = deviceMaster.getActivitieFrom(this.activityDate);
        } 
        catch (ActivityOutOfRangeException ex) {
            GlobalData.getInstance().showInLogViewer(ex);
            this.activitiesBlock = new ActivitiesBlock();
        }
        
        setData();
    }

    public TableValues createTableValues()
    {
        return createTableValues(false, true)[0];
    }

    /**
     * full version
     * 
     */
    @Override
    public TableValues[] createTableValues(boolean print, boolean setValues)
    {
        // The screen table has 5 columns; printing adds odometer, place entry type and card type
        // as columns 5 to 7.
        int colSize = 5;
        
        if(print) colSize = 8;
        String [] colHeaders = new String[colSize];
        
        colHeaders[0] = " ";
        colHeaders[1] = translationInterface.getElementText("PLACE_DATE");
        colHeaders[2] = translationInterface.getElementText("CARD_NUMBER");
        colHeaders[3] = translationInterface.getElementText("NATION");
        colHeaders[4] = translationInterface.getElementText("REGION");
        if(print) {
            colHeaders[5] = translationInterface.getElementText("ODOMETER_VALUE");
            colHeaders[6] = translationInterface.getElementText("PLACEENTRY_TYPE");
            colHeaders[7] = translationInterface.getElementText("CARD_EQUIPMENT_TYPE");
        }
        
        Object [][] values;
        int i,k;
        
        if(vuPlaceDailyWorkPeriodRecords.length > 0)
        {
            values = new Object[vuPlaceDailyWorkPeriodRecords.length][colSize];
            
            for(i=0; i < vuPlaceDailyWorkPeriodRecords.length; i++)
            {
                // The row number is stored as a 1-based string; placeRecordSelected reads the
                // record index from this cell rather than from the row position.
                values[i][0] = Integer.toString(i + 1);
                // Entry times are in seconds and are scaled to milliseconds for the Date that
                // DateRenderer formats.
                values[i][1] = new Date(vuPlaceDailyWorkPeriodRecords[i].getEntryTime() * 1000L);
                // The card cell joins the issuing nation's short code, " / " and the converted
                // card number.
                values[i][2] = annex1bValueTranslation.getNationAlphaShort(vuPlaceDailyWorkPeriodRecords[i].getCardIssuingMemberstate()) + " / ";
                values[i][2] = (String) values[i][2] + deviceMaster.convertCardNumber(vuPlaceDailyWorkPeriodRecords[i].
                        getFullCardIdentification()); 
                values[i][3] = annex1bValueTranslation.getNationAlphaShort(vuPlaceDailyWorkPeriodRecords[i].getDailyWorkPeriodCountry());
                values[i][4] = annex1bValueTranslation.getRegionAlphaShort(vuPlaceDailyWorkPeriodRecords[i].getDailyWorkPeriodRegion());
                if(print) {
                    values[i][5] = getCorrectLongValueString(vuPlaceDailyWorkPeriodRecords[i].getVehicleOdometerValue());   
                    values[i][6] = this.annex1bValueTranslation.getPlaceEntryType(vuPlaceDailyWorkPeriodRecords[i].getEntryTypeDailyWorkPeriod());
                    values[i][7] = this.annex1bValueTranslation.getEquipmentType(vuPlaceDailyWorkPeriodRecords[i].getCardType());
                }
            }
        }
        else
        {
            // With no records, ten rows of empty strings fill the table; their empty first cell
            // makes placeRecordSelected ignore them.
            values = new Object[10][colSize];
            
            for(i = 0; i < 10; i++)
                for(k = 0; k < colSize; k++)
                    values[i][k] = "";
        }
            
        TableCellRenderer [] tableCellRenderers = new TableCellRenderer[colSize];
        int [] columnSizes = new int[colSize];
        
        // A null renderer and a size of -1 are the defaults; only column 1 gets a DateRenderer and
        // column 0 a size of 0.
        for(i = 0; i < colSize; i++)
        {
            tableCellRenderers[i] = null;
            columnSizes[i] = -1;
        }
        
        tableCellRenderers[1] = new DateRenderer(globalData.getActLocale());
        columnSizes[0] = 0;
        
        TableValues [] tvs = {new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 1)};
        
        if(setValues)
        {
            jPanelActivitiesPlaceRecords.setTableValues(tvs[0], 1, 
                    tvs[0].getSortingOrder(), tableCellRenderers, columnSizes);
            // The listener is added before row 0 is selected, so the first record's details can be
            // filled through valueChanged.
            jPanelActivitiesPlaceRecords.addListSelectionListener(this);
            jPanelActivitiesPlaceRecords.selectRow(0);
        }
        
        return(tvs);
    }

    public void setData()
    {
        // A raw ArrayList collects the matches, so each element must be cast when it is copied
        // into the typed array below.
        ArrayList arrayList = new ArrayList();
        VuPlaceDailyWorkPeriodRecordIf [] localVuPlaceDailyWorkPeriodRecords = activitiesBlock.getVuPlaceDailyWorkPeriodRecords();
        String localCardNumber = "";
        
        for(int i = 0; i < localVuPlaceDailyWorkPeriodRecords.length;i ++)
        {
            localCardNumber = localVuPlaceDailyWorkPeriodRecords[i].getFullCardNumber();
            // An empty cardNumber keeps every record; otherwise only records whose full card
            // number equals it exactly are kept.
            if((this.cardNumber.length() == 0) || ((this.cardNumber.length() > 0)
                    && (this.cardNumber.equals(localCardNumber))))
                arrayList.add(localVuPlaceDailyWorkPeriodRecords[i]);
        }
        vuPlaceDailyWorkPeriodRecords = new VuPlaceDailyWorkPeriodRecordIf[arrayList.size()];
        for(int i = 0; i < vuPlaceDailyWorkPeriodRecords.length; i++)
            vuPlaceDailyWorkPeriodRecords[i] = (VuPlaceDailyWorkPeriodRecordIf) arrayList.get(i); 

        // Rebuilds and installs the table from the freshly filtered records.
        createTableValues();
    }

    public void valueChanged(ListSelectionEvent e)
    {
        placeRecordSelected();
    }
    private void placeRecordSelected()
    {
        Object obj = jPanelActivitiesPlaceRecords.getRowSelectedItem(0);
                
        if(obj instanceof String && ((String)obj).length() > 0)
        {
            // The first cell is 1-based, so "1" selects index 0; only the upper bound is checked.
            int placeRecordId = Integer.parseInt((String)obj) - 1;
            if(placeRecordId < vuPlaceDailyWorkPeriodRecords.length) 
            {
                VuPlaceDailyWorkPeriodRecordIf placeRecord = vuPlaceDailyWorkPeriodRecords[placeRecordId];
                
                // Entry time is converted from seconds to milliseconds for getDateTime.
                jPanelActivitiesPlaceRecords.setEntryTime(getDateTime(placeRecord.getEntryTime() * 1000L));
                jPanelActivitiesPlaceRecords.setDailyWorkPeriodCountry(annex1bValueTranslation.getNationAlphaLong(placeRecord.getDailyWorkPeriodCountry()));
                jPanelActivitiesPlaceRecords.setDailyWorkPeriodRegion(annex1bValueTranslation.getRegionAlphaLong(placeRecord.getDailyWorkPeriodRegion()));
                jPanelActivitiesPlaceRecords.setCardNumber(deviceMaster.convertCardNumber(placeRecord.getFullCardIdentification()));
                jPanelActivitiesPlaceRecords.setCardNation(annex1bValueTranslation.getNationAlphaShort(placeRecord.getCardIssuingMemberstate()));
                jPanelActivitiesPlaceRecords.setOdometerValue(getCorrectLongValueString(placeRecord.getVehicleOdometerValue()));                
                jPanelActivitiesPlaceRecords.setCardType(annex1bValueTranslation.getEquipmentType(placeRecord.getCardType()));
                jPanelActivitiesPlaceRecords.setPlaceEntryType(annex1bValueTranslation.getPlaceEntryType(placeRecord.getEntryTypeDailyWorkPeriod()));
            }
        }
    }

    @Override
    public String getMainHeadline()
    {
        return(translationInterface.getElementText("PLACE_DATA"));
    }

    @Override
    public String[] getSubHeadlines()
    {
        String [] retVal;
        
        retVal = new String[1];
        retVal[0] = getDate(0) + " - " + getDate(1);
        return retVal;
    }
    
    /**
     * Scans every filtered record: dateRange 0 keeps the smallest entry time other than 0, and any
     * other value keeps the largest other than 4294967295. Times are in seconds, so the kept value
     * is multiplied by 1000 and formatted with medium date and time in the current locale.
     */
    private String getDate(int dateRange) {
        int noOfDatasets = vuPlaceDailyWorkPeriodRecords.length - 1;
        long compDateVal = 0;
        long actDateVal = 0;
        
        /*
         * first date
         */
        if(dateRange == 0) {
            compDateVal = Long.MAX_VALUE;
            while(noOfDatasets >= 0) {
                actDateVal = vuPlaceDailyWorkPeriodRecords[noOfDatasets].getEntryTime();
                if(actDateVal < compDateVal && actDateVal != 0)
                    compDateVal = actDateVal;
                noOfDatasets--;
            }
        }
        /*
         * last date
         */
        else
        {
            compDateVal = Long.MIN_VALUE;
            while(noOfDatasets >= 0) {
                actDateVal = vuPlaceDailyWorkPeriodRecords[noOfDatasets].getEntryTime();
                if(actDateVal > compDateVal && actDateVal != 4294967295L)
                    compDateVal = actDateVal;
                noOfDatasets--;
            }
        }
        DateFormat df = SimpleDateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.MEDIUM, 
                translationInterface.getActLocale());
        return(df.format(new Date(compDateVal * 1000L)));
    }
    
    /*
     * getFilename
     */
    @Override
    public String getFilename() {
        return translationInterface.getFilenames("EXP_MASS_ACTIVITIES_PLACE_RECORDS");
    }
}
