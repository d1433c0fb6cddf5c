/*
 * Builds the activity-change tables for a downloaded mass memory and keeps a detail panel in step
 * with the selected change. The constructor turns the chosen date into seconds, reads the
 * downloadable period bounds from the overview block, resolves the card owner for the chosen range
 * and hands all of it to ProcessActivityTableValues. ProcessActivityTableValues produces the
 * tables and an array of change wrappers. createTableValues stores that array, which the
 * row-selection handler and the subheadline dates then read. Selecting a row calls back through
 * valueChanged to fill the panel's detail fields from the matching wrapper.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities.JPanelActivitiesActivityChangeInfo;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.helper.ActivityChangeInfoWrapper;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.helper.ProcessActivityTableValues;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActivitiesActivityChangeInfoDataProvider extends BaseDataProvider implements ListSelectionListener {
    public static final String [] INTERNAL_DURATION_TEXT = {"Break: ","Availability: ", "Work: ","Driving: ","Unknow: "};
    
    /*
     * ACTIVITY relevant data values
     */
    public static final int ID_ACTIVITY_ALL = 0;
    /**
     * Values for activityRange; in getDateTimeInMillis only ID_ACTIVITY_MONTH stretches the period
     * to a whole calendar month, and any other value keeps the exact instant of activityDate.
     */
    public static final int ID_ACTIVITY_MONTH = 1;
    public static final int ID_ACTIVITY_DAY = 2;
    public static final int ID_ACTIVITY_CARD = 3;
    
    JPanelActivitiesActivityChangeInfo jPanelActivitiesActivityChangeInfo;
    
    ActivitiesBlock [] activitiesBlocks;
    
    /**
     * Replaced on every createTableValues call; changeInfoSelected reads the first column of the
     * selected row as a 1-based index into this array.
     */
    ActivityChangeInfoWrapper [] activityChangeInfoWrapper;
    
    /**
     * Held in seconds after construction; changeInfoSelected later overwrites it with the selected
     * wrapper's date.
     */
    long activityDate = 0;
    String cardNumber = "";
    int activityRange = 0;
    
    long minDownloadablePeriod = 0;
    long downloadTime = 0;
    
    /**
     * A negative value means no upper bound, because getDateTimeInMillis only clamps an end date
     * when this is zero or more; both bounds keep their defaults when the device has no overview
     * block.
     */
    long maxDownloadablePeriod = -1;
    
    /**
     * Field initializers run after the super constructor, so translationInterface from
     * BaseDataProvider is already set when this formatter is built; the constructor then switches
     * it to UTC.
     */
    DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM,
            DateFormat.SHORT, translationInterface.getActLocale());        
    
    private ProcessActivityTableValues processActivityTableValues;    
    
    public ActivitiesActivityChangeInfoDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster,
            JPanelActivitiesActivityChangeInfo jPanelActivitiesActivityChangeInfo,
            long activityDate, String cardNumber, int activityRange, long downloadTime)
    {
        super(translationInterface, deviceMaster);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        
        this.jPanelActivitiesActivityChangeInfo = jPanelActivitiesActivityChangeInfo;
        this.dataPanel = jPanelActivitiesActivityChangeInfo;
        
        // The caller passes milliseconds; the division stores seconds, the unit in which
        // getDateTimeInMillis works and the period bounds are compared.
        this.activityDate = (activityDate / 1000);
        this.activityRange = activityRange;
        this.downloadTime = downloadTime;
        
        // The period bounds must be read before the card owner lookup below, because
        // getDateTimeInMillis clamps against them.
        if(deviceMaster.hasOverviewBlock()) {
            this.minDownloadablePeriod = deviceMaster.getOverview().getMinDownloadablePeriod();
            this.maxDownloadablePeriod = deviceMaster.getOverview().getMaxDownloadablePeriod();
        }      
        
        // A date of zero means no day was chosen, so the owner is resolved without a time window;
        // otherwise the window comes from the range, e.g. a month range around 15 March gives 1
        // March 00:00:00 to 31 March 23:59:59 UTC, clamped to the downloadable period.
        if( this.activityDate == 0)
            this.cardNumber = deviceMaster.convertCardOwnerName(cardNumber);
        else
        {
            /*
             * Suche die DriverCard block
             */
            long startDateTimeInMillis = getDateTimeInMillis(true);
            long endDateTimeInMillis = getDateTimeInMillis(false);
            
            this.cardNumber = deviceMaster.convertCardOwnerName(cardNumber, startDateTimeInMillis, endDateTimeInMillis);
        }
        
        processActivityTableValues = new ProcessActivityTableValues(this.activityDate,this.activityRange, this.downloadTime,
                minDownloadablePeriod, maxDownloadablePeriod,  this.cardNumber, 
                deviceMaster, translationInterface, annex1bValueTranslation);
        
        createTableValues();
    }
    
    /**
     * The first cell holds a 1-based number, so "3" selects wrapper index 2. A selection whose
     * first cell is empty or not a string only shows the midnight odometer of the first activities
     * block, when any blocks exist.
     */
    private void changeInfoSelected() {
        Object obj = jPanelActivitiesActivityChangeInfo.getRowSelectedItem(0);
        
        if (obj instanceof String && ((String)obj).length() > 0) {
            int changeInfoId = Integer.parseInt((String)obj) - 1;
            // Only the upper end is checked; numbers beyond the current wrapper array are ignored.
            if(changeInfoId < activityChangeInfoWrapper.length) {
                ActivityChangeInfoIf activityChangeInfo = activityChangeInfoWrapper[changeInfoId].activityChangeInfo;
                
                this.activityDate = activityChangeInfoWrapper[changeInfoId].activityDate;
                jPanelActivitiesActivityChangeInfo.setCardNumber(deviceMaster.convertCardNumber(activityChangeInfoWrapper[changeInfoId].cardNumber, true));
                jPanelActivitiesActivityChangeInfo.setEntryTime(getDateTime(this.activityDate));
                jPanelActivitiesActivityChangeInfo.setWork(this.annex1bValueTranslation.getActivityDescription(activityChangeInfo.getActivity()));
                jPanelActivitiesActivityChangeInfo.setCardSlot(this.annex1bValueTranslation.getSlot(activityChangeInfo.getSlotUsed()));
                jPanelActivitiesActivityChangeInfo.setCardState(this.annex1bValueTranslation.getCardState(activityChangeInfo.getCardState()));
                jPanelActivitiesActivityChangeInfo.setOdometerValueAtMidnight(getCorrectLongValueString(activityChangeInfoWrapper[changeInfoId]
                        .activityBlock.getOdometerValueMidnight()));
                jPanelActivitiesActivityChangeInfo.setVehicleLeadingState(this.annex1bValueTranslation.getDrivingStatus(activityChangeInfo.getDrivingType(),0));
            }
        }
        else {
            if(activitiesBlocks != null && activitiesBlocks.length > 0)
                jPanelActivitiesActivityChangeInfo.setOdometerValueAtMidnight(getCorrectLongValueString(this.activitiesBlocks[0].getOdometerValueMidnight()));
        }
    }

    /** 
     * createTableValues without print
     */
    public TableValues createTableValues() {
        // Index 0 is the activity-change table; the duration table at index 1 is dropped here.
        return createTableValues(false, true)[0];
    }

    /**
     * full version
     */
    @Override
    public TableValues[] createTableValues(boolean print, boolean setValues) {
    TableValues [] tvs;
    
    // The wrapper array is refetched after every build, so selection and getDate see the changes
    // of the latest tables.
    tvs = processActivityTableValues.createTableValues(print);
    activityChangeInfoWrapper = processActivityTableValues.getActivityChangeInfoWrapper();
    
    /*
     * config values for print
     */        
    if(setValues) {
        // With no changes at all, the panel is replaced by an empty JPanel and no listener or
        // selection is set.
        if(activityChangeInfoWrapper.length > 0) {
            // The last argument picks the panel's table slot: the change table goes to slot 0 and
            // the duration table to slot 1.
            if(tvs[0].getRowCount() > 0)
                jPanelActivitiesActivityChangeInfo.setTableValues(tvs[0],
                        null, 50, true,
                        2, true, tvs[0].getTableCellRenderer(),
                        tvs[0].getColumnSizes(), 0);
            if(tvs[1].getRowCount() > 0)
                jPanelActivitiesActivityChangeInfo.setTableValues(tvs[1],
                        null, 50, true,
                        0, true, tvs[1].getTableCellRenderer(),
                        tvs[1].getColumnSizes(), 1);
            
            // The listener is registered before row 0 is selected, so the selection can fill the
            // detail fields through valueChanged.
            jPanelActivitiesActivityChangeInfo.addListSelectionListener(this);
            if(tvs[0].getRowCount() > 0)
                jPanelActivitiesActivityChangeInfo.selectRow(0);            
        }
        else
            this.dataPanel = new JPanel();
    }
    return tvs;
    }

    /**
     * 
     * get single date
     * first or last
     * 
     * @param dateRange
     * @return
     */
    private String getDate(int dateRange) {
        // Scans every wrapper from the end: dateRange 0 keeps the smallest date other than 0, and
        // any other value keeps the largest date other than 4294967295. The kept value is
        // formatted as milliseconds in UTC.
        int noOfDatasets = activityChangeInfoWrapper.length - 1;
        long compDateVal = 0;
        long actDateVal = 0;
        
        /*
         * first date
         */
        if(dateRange == 0) {
            compDateVal = Long.MAX_VALUE;
            while(noOfDatasets >= 0) {
                actDateVal = activityChangeInfoWrapper[noOfDatasets].activityDate;
                if(actDateVal < compDateVal && actDateVal != 0)
                    compDateVal = actDateVal;
                noOfDatasets--;
            }
        }
        /*
         * last date
         */
        else {
            compDateVal = Long.MIN_VALUE;
            while(noOfDatasets >= 0) {
                actDateVal = activityChangeInfoWrapper[noOfDatasets].activityDate;
                if(actDateVal > compDateVal && actDateVal != 4294967295L)
                    compDateVal = actDateVal;
                noOfDatasets--;
            }
        }
        return(df.format(new Date(compDateVal)));
    }

    @Override
    public String getDateTime(long timeInMillis) {
        String retVal = "";
        
        // A timestamp of 4294967295000 gives an empty string instead of a formatted date.
        if(timeInMillis != 4294967295000L)
            retVal = df.format(new Date(timeInMillis));
        
        return retVal;
    }

    /**
     * The result is in seconds. The calendar works in UTC on activityDate times 1000. For a month
     * range the start is the first day at 00:00:00 and the end the last day at 23:59:59, using
     * getActualMaximum so that shorter months end on their own last day; other ranges keep the
     * instant. Every result is then raised to at least minDownloadablePeriod, and an end value is
     * lowered to maxDownloadablePeriod when that is zero or more and exceeded.
     */
    private long getDateTimeInMillis(boolean needStartDate) {
        GregorianCalendar date = new GregorianCalendar();
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.setTimeInMillis(this.activityDate * 1000);
        
        /*
         * ggf. zeit setzen, für verschiedene zeiträume, die mit angezeigt werden können.
         */
        switch(this.activityRange) {
        case ID_ACTIVITY_MONTH:
            if(needStartDate){
                date.set(Calendar.DATE, 1);
                date.set(Calendar.HOUR_OF_DAY, 0);
                date.set(Calendar.MINUTE, 0);
                date.set(Calendar.SECOND, 0);
            }
            else {
                date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE));
                date.set(Calendar.HOUR_OF_DAY, 23);
                date.set(Calendar.MINUTE, 59);
                date.set(Calendar.SECOND, 59);                
            }
            break;
        }
        long retVal = date.getTimeInMillis() / 1000;
        
        /*
         * wenn der wert kleiner ist als min dann gebe mindown zurück
         */
        retVal = (retVal > this.minDownloadablePeriod) ? retVal : this.minDownloadablePeriod;
        if( needStartDate)
            retVal = (retVal > this.minDownloadablePeriod) ? retVal : this.minDownloadablePeriod;
        else
            retVal = (this.maxDownloadablePeriod >= 0 && retVal > this.maxDownloadablePeriod) ? this.maxDownloadablePeriod: retVal;
        return retVal;
    }    
    
    @Override
    public String getFilename() {
        return translationInterface.getFilenames("EXP_MASS_ACTIVITIES_ACTIVITY_CHANGES");
    }
    /*
     * getMainHeadlines
     * überschrift-titel
     */
    @Override
    public String[] getMainHeadlines(){
        String [] headLines = new String[2];

        headLines [0]= translationInterface.getElementText("TITLE_ACTIVITY_CHANGES");
        headLines [1] = translationInterface.getElementText("TITLE_ACTIVITY_DURATION");
        
        return(headLines);        
    }    
    /*
     * getSubHeadlines
     */
    @Override
    public String[] getSubHeadlines(){
        String [] retVal;
        
        retVal = new String[1];
        // The single subheadline joins the earliest and latest change dates as "first - last".
        retVal[0] = getDate(0) + " - " + getDate(1);
        return retVal;
    }

    /** 
     * setData
     */
    public void setData() {
        createTableValues();
    }

    /**
     * valueChanged
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        changeInfoSelected();        
    }

}
