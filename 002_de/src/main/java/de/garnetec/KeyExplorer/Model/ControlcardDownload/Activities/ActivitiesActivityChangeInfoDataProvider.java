/*
 * Turns a driver card's daily activity records into two tables for a panel: a list of every
 * activity change and a per-day sum of time spent in each activity. The constructor converts the
 * given times from milliseconds to seconds and loads the records for the chosen range. It then
 * reads the vehicle-use records and calls setData, which flattens all change entries into a sorted
 * array of wrappers. createTableValues derives each entry's end time and duration from its
 * successor, fills both tables and accumulates the per-day Duration buckets. Selecting a row in
 * the first table calls back through valueChanged, which copies that entry's details into the
 * panel's detail fields.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Activities;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardActivityDailyRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDriverActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardVehicleRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Activities.JPanelActivitiesActivityChangeInfo;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Acts as the row-selection listener of its own panel, so one instance both supplies the table
 * data and reacts to clicks on that table.
 */
public class ActivitiesActivityChangeInfoDataProvider
        extends BaseDataProvider implements ListSelectionListener
{

    // internal duration identifiers - must be zero based
    /** Internal activity duration id for break and rest */
    public final static int ID_BREAK_REST = 0;

    /** Internal activity duration id for availability */
    public final static int ID_AVAILABILITY = 1;

    /** Internal activity duration id for work */
    public final static int ID_WORK = 2;

    /** Internal activity duration id for driving */
    public final static int ID_DRIVING = 3;

    /** Internal activity duration id for unknown */
    public final static int ID_UNKNOWN = 4;


    /** Internal activity id for all activities */
    public final static int ID_ACTIVITY_ALL = 0;

    /** Internal activity id for a month ahead */
    public final static int ID_ACTIVITY_MONTH = 1;

    /** Internal activity id for a day ahead */
    public final static int ID_ACTIVITY_DAY = 2;


    /**
     * Labels indexed by the ID_ duration constants above, so their order must match ID_BREAK_REST
     * through ID_UNKNOWN.
     */
    public final static String INTERNAL_DURATION_TEXT[] =
            {"Break: ", "Availability: ", "Work: ", "Driving: ", "Unknow: "};


    private JPanelActivitiesActivityChangeInfo jPanelActivitiesActivityChangeInfo;

    /**
     * Daily records loaded by getActivities for the requested range; setData skips null elements,
     * and on a read failure this holds one empty record rather than being empty.
     */
    private CardActivityDailyRecord[] cardActivityDailyRecord;

    /**
     * Change entries from all loaded records, in the order given by the wrapper's natural
     * ordering; the position in this array, plus one, is the number shown in column 0 of the
     * change table.
     */
    private ActivityChangeInfoWrapper[] activityChangeInfoWrappers;

    /**
     * Seconds since the epoch after construction, as getActivities expects; changeInfoSelected
     * later overwrites it with the selected entry's time in milliseconds.
     */
    private long activityDate;

    /**
     * Logout time in seconds, used by getActivityEndDate as a lower bound for the end date.
     */
    private long logoutDate;

    private final long minDownloadablePeriod = 0;

    /**
     * Largest value an unsigned 32-bit seconds field can hold; the same number is used elsewhere
     * as an upper clamp and as a marker for "no date".
     */
    private final long maxDownloadablePeriod = 4294967295L;

    /**
     * Per-day totals rebuilt on every createTableValues call and then read by
     * createTableValuesDuration.
     */
    private ArrayList<Duration> activityDurations = new ArrayList<Duration>();

    /**
     * End of the activity period in milliseconds, as computed by getActivityEndDate; stays 0 when
     * no daily records were loaded.
     */
    private long activityEndDate;

    /**
     * Shared formatter for getDate and getDateTime; the constructor switches it to UTC so the text
     * matches the UTC-based day arithmetic used elsewhere.
     */
    DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
            translationInterface.getActLocale());


    private boolean useHyperLink;

    /**
     * Starts empty so the vehicle lookups just find nothing when the card's vehicle-use data
     * cannot be parsed.
     */
    private CardVehicleRecordIf[] vehiclesUsed = new CardVehicleRecordIf[0];

    public ActivitiesActivityChangeInfoDataProvider(TranslationInterface translationInterface,
                                                    CardDataInterface cardDataInterface,
                                                    JPanelActivitiesActivityChangeInfo jPanelActivitiesActivityChangeInfo,
                                                    long activityDate,
                                                    int activityRange,
                                                    long logoutDate) {
        super(translationInterface, cardDataInterface);
        this.activityDate = 0;
        this.logoutDate = 0;

        this.jPanelActivitiesActivityChangeInfo = jPanelActivitiesActivityChangeInfo;
        // Both inputs arrive in milliseconds but are stored in seconds, the unit of the card's
        // record dates; activityDate must be converted before getActivities reads it.
        this.activityDate = activityDate / 1000;
        this.logoutDate = logoutDate / 1000;
        this.useHyperLink = useHyperLink;
        // Must run after activityDate is set and before setData, which iterates these records.
        cardActivityDailyRecord = getActivities(activityRange);

        // Vehicles are loaded before getActivityEndDate, because that method reaches
        // getCardRemovalFor, which scans vehiclesUsed.
        try {
            vehiclesUsed = cardDataInterface.getEfVehicleUsed().getCardVehicleRecords();
        }
        catch (de.garnetec.Devices.Chipcard.Exception.ParsingException ex) {
            vehiclesUsed = new CardVehicleRecordIf[0];
        }

        // getLatestActivityTime indexes element 0, so the end date is computed only when at least
        // one record exists.
        if (cardActivityDailyRecord.length > 0) {
            activityEndDate = getActivityEndDate(cardActivityDailyRecord);
        }
        dataPanel = jPanelActivitiesActivityChangeInfo;

        // Set before setData fills the tables and registers the selection listener, so any
        // formatted time is already shown in UTC.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        setData();
    }

    /**
     * Adds a duration in seconds to one slot of a Duration bucket: the slot is the entry's
     * activity value, used directly as an index into the zero-based ID_ layout, except for one
     * card-state and driving-type combination, which is counted as unknown.
     */
    private static void calcActivityTime(long duration,
                                         ActivityChangeInfoIf activityChangeInfo,
                                         Duration durations) {
        int cardState = activityChangeInfo.getCardState();
        int drivingType = activityChangeInfo.getDrivingType();
        int durationPtr = ID_UNKNOWN;

        // Card state 1 together with driving type 0 is booked to ID_UNKNOWN regardless of the
        // recorded activity; every other combination uses getActivity as the index.
        if ((cardState == 1) && (drivingType == 0)) {
            durationPtr = ID_UNKNOWN;
        }
        else {
            durationPtr = activityChangeInfo.getActivity();
        }
        durations.durations[durationPtr] += duration;
    }

    /**
     * Formats seconds as hours and minutes, dropping leftover seconds: 3725 gives "01:02", -90
     * gives "-00:01", and 360000 gives "100:00", because the "00" pattern sets only a minimum of
     * two digits.
     */
    private static String convertDuration(long duration) {
        NumberFormat nf = new DecimalFormat("00");
        long lDuration = duration; // in seconds
        String retVal = "";
        // The sign is split off first so the hour and minute arithmetic below only ever works on a
        // non-negative value.
        if(lDuration<0) {
            retVal = "-";
            lDuration = Math.abs(lDuration);
        }
        long durationHour = (lDuration / 3600);
        long durationMinute = (lDuration - durationHour * 3600) / 60;

        retVal += nf.format(durationHour) + ":"
                + nf.format(durationMinute);

        return retVal;
    }

    /**
     * Returns the end time in milliseconds of the entry at index start. An entry that has the card
     * inserted or is not single driving ends where the next entry begins, while the last such
     * entry runs to the next day boundary. Any other entry keeps its own start time, which gives
     * it a duration of zero. The result never passes the day boundary that follows the start.
     */
    private long calcActivityEndDate(ActivityChangeInfoWrapper[] activityChangeInfoWrapper,
                                     int start) {
        // Default end equals the start, so a single-driving entry without an inserted card yields
        // a zero-length span.
        long endDate = activityChangeInfoWrapper[start].activityDate;
        // One day after the start's normalised day value; used below as a hard upper limit so no
        // span is booked into the following day.
        long endOfDay = normalizeDate(endDate, 86400000)
                                 + 86400000;
        ActivityChangeInfoIf activityChangeInfo = activityChangeInfoWrapper[start].activityChangeInfo;

        int i = start + 1;

        // When a successor exists, its start is the end; e.g. an entry at 10:00 followed by one at
        // 12:30 gets 12:30, which is 9000 seconds of duration.
        if (i < activityChangeInfoWrapper.length) {
            if (activityChangeInfo.isCardInserted() || !activityChangeInfo.isSingleDriving()) {
                endDate = activityChangeInfoWrapper[i].activityDate;
            }
        }
        else {
            // For the last entry there is no successor, so a qualifying entry is extended to the
            // next day boundary.
            endDate = activityChangeInfoWrapper[start].activityDate;
            if (activityChangeInfo.isCardInserted() || !activityChangeInfo.isSingleDriving()) {
                endDate = normalizeDate(endDate, 86400000)
                                 + 86400000;
            }
        }
        // Clamp: a successor on a later day still ends this entry at the day limit, e.g. 22:00
        // followed by 07:00 the next day gives 24:00.
        endDate = (endDate <= endOfDay) ? endDate : endOfDay;

        return endDate;
    }

    /**
     * Takes start and end in milliseconds and compares them against the vehicle records in
     * seconds. It returns the last-use time, in milliseconds, of the first vehicle in use at the
     * start whose last use falls before the end, or 0 when no vehicle matches.
     */
    private long getVehicleUsageEndForActivity(long activityDate,
                                               long endDate) {
        long retVal = 0;
        long activityStartdate = activityDate / 1000;
        long activityEnddate = endDate / 1000;
        long vehicleStartdate = 0;
        long vehicleEnddate = 0;
        // Stops at the first match because retVal becomes non-zero; a vehicle whose last-use value
        // is itself 0 therefore does not end the search.
        for (int i = 0; (i < vehiclesUsed.length) && (retVal == 0); i++) {
            vehicleStartdate = vehiclesUsed[i].getVehicleFirstUse();
            vehicleEnddate = vehiclesUsed[i].getVehicleLastUse();
            if ((vehicleStartdate <= activityStartdate)
                        && (vehicleEnddate >= activityStartdate)
                        && (vehicleEnddate < activityEnddate)) {
                retVal = vehicleEnddate;
            }
        }
        return retVal * 1000;
    }

    /**
     * Reads the number in column 0 of the selected row, maps it back to a wrapper and fills the
     * panel's detail fields: entry time, card state, driving status, and the activity and slot,
     * each blank depending on the entry's flags.
     */
    private void changeInfoSelected() {
        Object obj = jPanelActivitiesActivityChangeInfo.getRowSelectedItem(0);
        // A blank or non-string cell, such as a row of the empty placeholder table, is ignored.
        if ((obj instanceof String) && (((String) obj).length() > 0)) {
            // Column 0 holds i + 1 as text (see createTableValues), so subtracting one restores
            // the array index.
            int changeInfoId = Integer.parseInt((String) obj) - 1; // changeInfoId muss 0 based sein!!
            if (changeInfoId < activityChangeInfoWrappers.length) {
                ActivityChangeInfoWrapper activityChangeInfoWrapper = activityChangeInfoWrappers[changeInfoId];
                ActivityChangeInfoIf activityChangeInfo = activityChangeInfoWrapper.activityChangeInfo;

                this.activityDate = activityChangeInfoWrapper.activityDate;

                jPanelActivitiesActivityChangeInfo.setEntryTime(getDateTime(
                        activityChangeInfoWrapper.activityDate));
                jPanelActivitiesActivityChangeInfo.setCardState(annex1bValueTranslation.getCardState(
                        activityChangeInfo.getCardState()));
                jPanelActivitiesActivityChangeInfo.setVehicleLeadingState(
                        annex1bValueTranslation.getDrivingStatus(
                                activityChangeInfo.getDrivingType(),
                                activityChangeInfo.getCardState()));
                // The blanking rules mirror the table columns: no slot without an inserted card,
                // and no activity text for single driving without an inserted card.
                if (!activityChangeInfo.isCardInserted()) {
                    jPanelActivitiesActivityChangeInfo.setCardSlot("");
                    if (activityChangeInfo.isSingleDriving()) {
                        jPanelActivitiesActivityChangeInfo.setWork("");
                    }
                    else {
                        jPanelActivitiesActivityChangeInfo.setWork(annex1bValueTranslation.getActivityDescription(
                                activityChangeInfo.getActivity()));
                    }
                }
                else {
                    jPanelActivitiesActivityChangeInfo.setWork(annex1bValueTranslation.getActivityDescription(
                            activityChangeInfo.getActivity()));
                    jPanelActivitiesActivityChangeInfo.setCardSlot(annex1bValueTranslation.getSlot(
                            activityChangeInfo.getSlotUsed()));
                }
            }
        }
    }

    /**
     *  Create the TableValues
     *
     *@param  print  Create the TableValues for printing
     *@return        TableValues to show
     */
    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        // Buckets are cleared first so repeated calls, e.g. once for display and once for
        // printing, do not double the totals.
        activityDurations.clear();

        // The printed table has two extra columns, card state and driving status, as columns 7 and
        // 8.
        int colSize = 7;
        if (print) {
            colSize = 9;
        }
        String[] colHeaders = new String[colSize];
        colHeaders[0] = " ";
        colHeaders[1] = translationInterface.getElementText("SYMBOL");
        colHeaders[2] = translationInterface.getElementText("ENTRY_TIME");
        colHeaders[3] = translationInterface.getElementText("END_TIME");
        colHeaders[4] = translationInterface.getElementText("DURATION");
        colHeaders[5] = translationInterface.getElementText("CARD_SLOT");
        colHeaders[6] = translationInterface.getElementText(
                "DESCRIPTION");
        if (print) {
            colHeaders[7] = translationInterface.getElementText("CARD_STATE");
            colHeaders[8] = translationInterface.getElementText(
                    "VEHICLE_LEADING_STATE");
        }

        Object[][] values;
        // With no change entries a 10-row block of empty strings is shown instead.
        if ((activityChangeInfoWrappers != null)
                    && (activityChangeInfoWrappers.length > 0)) {
            ArrayList<TableValueWrapper> tableValues = new ArrayList<TableValueWrapper>();
            values = new Object[activityChangeInfoWrappers.length][colSize];

            long lastActivityDate = 0;
            Duration durations = new Duration();
            for (int i = 0; i < activityChangeInfoWrappers.length; i++) {
                DateWrapper dateWrapper = new DateWrapper(new Date(activityChangeInfoWrappers[i].activityDate),
                        0, globalData.getActLocale());
                TableValueWrapper tableValueWrapper = new TableValueWrapper();
                tableValueWrapper.val1 = Integer.toString(i + 1);
                tableValueWrapper.val2 = globalImageHandling.getActivityImage(
                        activityChangeInfoWrappers[i].activityChangeInfo.getActivity(),
                        activityChangeInfoWrappers[i].activityChangeInfo.isCardInserted(),
                        activityChangeInfoWrappers[i].activityChangeInfo.isSingleDriving());
                tableValueWrapper.val3 = dateWrapper;

                // End and duration are derived from the neighbouring entry, so they depend on the
                // array being in time order.
                long endDate = calcActivityEndDate(activityChangeInfoWrappers, i);
                // Duration in whole seconds, fed both to the duration column and to the per-day
                // totals.
                long duration = (endDate - activityChangeInfoWrappers[i].activityDate)
                        / 1000;

                tableValueWrapper.val8 = new DateWrapper(new Date(endDate),
                        0, globalData.getActLocale());
                tableValueWrapper.val9 = convertDuration(duration);

                // The slot is left blank unless the card was inserted; the activity text is also
                // blank for single driving without an inserted card, matching changeInfoSelected.
                if (!activityChangeInfoWrappers[i].activityChangeInfo.isCardInserted()) {
                    tableValueWrapper.val4 = "";
                    if (activityChangeInfoWrappers[i].activityChangeInfo.isSingleDriving()) {
                        tableValueWrapper.val5 = "";
                    }
                    else {
                        tableValueWrapper.val5 = annex1bValueTranslation.getActivityDescription(
                                activityChangeInfoWrappers[i].activityChangeInfo.getActivity());
                    }
                }
                else {
                    tableValueWrapper.val5 = annex1bValueTranslation.getActivityDescription(
                            activityChangeInfoWrappers[i].activityChangeInfo.getActivity());
                    tableValueWrapper.val4 = annex1bValueTranslation.getSlot(
                            activityChangeInfoWrappers[i].activityChangeInfo.getSlotUsed());
                }
                if (print) {
                    tableValueWrapper.val6 = annex1bValueTranslation.getCardState(
                            activityChangeInfoWrappers[i].activityChangeInfo.getCardState());
                    tableValueWrapper.val7 = annex1bValueTranslation.getDrivingStatus(
                            activityChangeInfoWrappers[i].activityChangeInfo.getDrivingType(),
                            activityChangeInfoWrappers[i].activityChangeInfo.getCardState());
                }

                tableValues.add(tableValueWrapper);
                // A new per-day bucket is opened and appended to activityDurations whenever the
                // entry's midnightDateTime differs from lastActivityDate; the bucket takes the
                // entry's own time as its date, which later becomes the date and weekday columns
                // of the duration table.
                if (lastActivityDate != activityChangeInfoWrappers[i].midnightDateTime) {
                    durations = new Duration();
                    durations.activityDate = activityChangeInfoWrappers[i].activityDate;
                    lastActivityDate = activityChangeInfoWrappers[i].activityDate;
                    activityDurations.add(durations);
                }
                // Every entry's duration goes into the bucket current at that point in the loop.
                calcActivityTime(duration, activityChangeInfoWrappers[i].activityChangeInfo, durations);
            }
            // Wrapper fields are mapped to columns here: val8 (end) goes to column 3 and val9
            // (duration) to column 4, ahead of val4 and val5, which hold slot and description.
            values = new Object[tableValues.size()][colSize];
            for (int i = 0; i < tableValues.size(); i++) {
                TableValueWrapper tableValueWrapper = tableValues.get(i);
                values[i][0] = tableValueWrapper.val1;
                values[i][1] = tableValueWrapper.val2;
                values[i][2] = tableValueWrapper.val3;
                values[i][3] = tableValueWrapper.val8;
                values[i][4] = tableValueWrapper.val9;
                values[i][5] = tableValueWrapper.val4;
                values[i][6] = tableValueWrapper.val5;
                if (print) {
                    values[i][7] = tableValueWrapper.val6;
                    values[i][8] = tableValueWrapper.val7;
                }
            }
        }
        else {
            values = new Object[10][colSize];
            for (int i = 0; i < 10; i++) {
                values[i][0] = "";
                values[i][1] = "";
                values[i][2] = "";
                values[i][3] = "";
                values[i][4] = "";
                values[i][5] = "";
                if (print) {
                    values[i][6] = "";
                    values[i][7] = "";
                }
            }
        }

        // Arrays are sized from the header count, so they follow the 7- or 9-column layout; a null
        // renderer is stored in each slot that is set explicitly.
        TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colHeaders.length];
        int[] columnSizes = new int[colHeaders.length];
        if (print) {
            tableCellRenderers[0] = null;
            tableCellRenderers[1] = null;
            tableCellRenderers[2] = null;
            tableCellRenderers[2] = null;
            tableCellRenderers[3] = null;
            tableCellRenderers[4] = null;
            tableCellRenderers[5] = null;
            tableCellRenderers[6] = null;
            tableCellRenderers[7] = null;
            tableCellRenderers[8] = null;
            columnSizes[0] = 0;
            columnSizes[1] = -1;
            columnSizes[2] = -1;
            columnSizes[3] = -1;
            columnSizes[4] = -1;
            columnSizes[5] = -1;
            columnSizes[6] = -1;
            columnSizes[7] = -1;
            columnSizes[8] = -1;
        }
        else {
            tableCellRenderers[0] = null;
            tableCellRenderers[1] = null;
            tableCellRenderers[3] = null;
            tableCellRenderers[4] = null;
            tableCellRenderers[5] = null;
            tableCellRenderers[6] = null;

            columnSizes[0] = 0;
            columnSizes[1] = -1;
            columnSizes[2] = -1;
            columnSizes[3] = -1;
            columnSizes[4] = -1;
            columnSizes[5] = -1;
            columnSizes[6] = -1;
        }
        // The change table is built with 2 as its final argument, and the panel call below passes
        // the same 2; the duration table is built with 0.
        TableValues tv = new TableValues(values,
                colHeaders, tableCellRenderers, columnSizes, 2);
        tv.setSortingOrder(true);

        TableValues tvDurations = createTableValuesDuration(activityDurations, print);
        tvDurations.setSortingOrder(true);

        TableValues tvs[] = {tv, tvDurations};

        // Only with setDataValues does this push both tables to the panel, the change table to
        // index 0 and the durations to index 1, register this object on table 0 and select its
        // first row; printing callers can request the values without altering the screen.
        if (setDataValues) {
            jPanelActivitiesActivityChangeInfo.setTableValues(tv, null,
                    50, true, 2, tv.getSortingOrder(), tableCellRenderers, columnSizes,
                    0);

            jPanelActivitiesActivityChangeInfo.setTableValues(tvDurations, null,
                    50, true, 0, tvDurations.getSortingOrder(), tvDurations.getTableCellRenderer(),
                    tvDurations.getColumnSizes(), 1);

            jPanelActivitiesActivityChangeInfo.addListSelectionListener(this,
                    0);

            jPanelActivitiesActivityChangeInfo.selectRow(0);
        }

        return tvs;
    }


    /**
     * Builds the per-day summary: one row per Duration bucket with date, weekday and the four
     * activity totals. The last column is whatever part of the 86400-second day those totals do
     * not cover. The print flag has no effect on the layout.
     */
    private TableValues createTableValuesDuration(ArrayList activityDurations, boolean print) {
        int colSize = 7;

        TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
        TableCellRenderer[] colHeaderRenderers = new TableCellRenderer[colSize];
        int[] columnSizes = new int[colSize];
        Object[] colHeaders = new Object[colSize];

        Object[][] values;

        if (activityDurations.size() > 0) {
            values = new Object[activityDurations.size()][colSize];
            for (int i = 0; i < activityDurations.size(); i++) {
                Duration duration = (Duration) activityDurations.get(i);
                // The bucket date is read in UTC so the date and weekday match the UTC day
                // arithmetic used when the buckets were filled.
                Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis(duration.activityDate);

                DateWrapper dateWrapper = new DateWrapper(cal, 7, globalData.getActLocale());

                // Only the four known activity slots are summed; durations[4], the ID_UNKNOWN
                // slot, is neither added nor shown in its own column.
                long totalTime = duration.durations[0] + duration.durations[1] + duration.durations[2] + duration.durations[3];

                values[i][0] = dateWrapper;
                values[i][1] = getDateDay(cal.getTime().getTime());
                values[i][2] = convertDuration(duration.durations[0]);
                values[i][3] = convertDuration(duration.durations[1]);
                values[i][4] = convertDuration(duration.durations[2]);
                values[i][5] = convertDuration(duration.durations[3]);
                // Unaccounted time of the day: 8 h rest, 0 h availability, 10 h work and 4 h
                // driving total 79200 s, leaving 7200 s, shown as "02:00"; totals above one day
                // produce a negative value with a leading "-".
                values[i][6] = convertDuration(86400 - totalTime);
            }
        }
        else {
            // Placeholder block of ten empty rows when no buckets exist.
            values = new Object[10][colSize];
            for (int i = 0; i < 10; i++) {
                values[i][0] = "";
                values[i][1] = "";
                values[i][2] = "";
                values[i][3] = "";
                values[i][4] = "";
                values[i][5] = "";
                values[i][6] = "";
            }
            tableCellRenderers[0] = null;
        }

        // Headers are taken from annex1bValueTranslation here, while the change table's headers
        // come from translationInterface.
        colHeaders[0] = annex1bValueTranslation.getText("DATE");
        colHeaders[1] = annex1bValueTranslation.getText("DAY_OF_WEEK");
        colHeaders[2] = annex1bValueTranslation.getText("BREAK_REST");
        colHeaders[3] = annex1bValueTranslation.getText("AVAILABILITY");
        colHeaders[4] = annex1bValueTranslation.getText("WORK");
        colHeaders[5] = annex1bValueTranslation.getText("DRIVING");
        colHeaders[6] = annex1bValueTranslation.getText("UNKNOWN");

        columnSizes[0] = -1;
        columnSizes[1] = -1;
        columnSizes[2] = -1;
        columnSizes[3] = -1;
        columnSizes[4] = -1;
        columnSizes[5] = -1;
        columnSizes[6] = -1;

        tableCellRenderers[1] = null;
        tableCellRenderers[2] = null;
        tableCellRenderers[3] = null;
        tableCellRenderers[4] = null;
        tableCellRenderers[5] = null;
        tableCellRenderers[6] = null;

        return new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 0);
    }

    /**
     * Get all CardActivities from Card
     */
    private CardActivityDailyRecord[] getActivities(int activityRange) {
        // Both calendars start at activityDate (seconds, multiplied back to milliseconds) in UTC;
        // only the month range changes them.
        GregorianCalendar startDate = new GregorianCalendar();
        GregorianCalendar endDate = new GregorianCalendar();
        startDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        endDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDate.setTimeInMillis(activityDate * 1000L);
        endDate.setTimeInMillis(activityDate * 1000L);

        // For the month range, start becomes the first of the month at 00:00:00 and end the last
        // day at 23:59:59; e.g. 15 March gives 1 March to 31 March, because moving one month on,
        // setting day 1 and stepping back a day reaches the month's final day.
        switch (activityRange) {
            case ID_ACTIVITY_MONTH:
                startDate.set(Calendar.DAY_OF_MONTH, 1);
                startDate.set(Calendar.HOUR_OF_DAY, 0);
                startDate.set(Calendar.MINUTE, 0);
                startDate.set(Calendar.SECOND, 0);

                endDate.add(Calendar.MONTH, +1);
                endDate.set(Calendar.DAY_OF_MONTH, 1);
                endDate.add(Calendar.DAY_OF_MONTH, -1);
                endDate.set(Calendar.HOUR_OF_DAY, 23);
                endDate.set(Calendar.MINUTE, 59);
                endDate.set(Calendar.SECOND, 59);
                break;
        }

        // Despite the names, both bounds are seconds, clamped to 0..4294967295 so they fit the
        // card's unsigned 32-bit time range.
        long startDateTimeInMillis = (startDate.getTimeInMillis() / 1000 > 0) ? (startDate.getTimeInMillis() / 1000) : 0;

        long endDateTimeInMillis = (endDate.getTimeInMillis() / 1000 < 4294967295L) ? (endDate.getTimeInMillis() / 1000) : 4294967295L;
        CardActivityDailyRecord[] retVal;
        // ALL returns every record, DAY asks for the single record starting at activityDate in
        // seconds, and any other range value uses the month window.
        try {
            switch (activityRange) {
                case ID_ACTIVITY_ALL:
                    retVal = cardDataInterface.getEfDriverActivityData().getAllActivityDailyRecords();
                    break;
                case ID_ACTIVITY_DAY:
                    retVal = new CardActivityDailyRecord[1];
                    retVal[0] = cardDataInterface.getEfDriverActivityData().getActivitieFrom(activityDate);
                    break;
                default: // 1-Month
                    retVal = cardDataInterface.getEfDriverActivityData().getActivitiesBetween(startDateTimeInMillis, endDateTimeInMillis);
                    break;
            }
        }
        catch (Exception ex) {
            // Any failure is logged and replaced by one empty record, so callers get a one-element
            // array rather than an empty one.
            GlobalData.getInstance().showInLogViewer(ex);
            retVal = new CardActivityDailyRecord[1];
            retVal[0] = new CardActivityDailyRecord();
        }
        return retVal;
    }

    /**
     * Calculate endDate by evaluating the first activitiy entry and look for the latest
     * card withdrawal.
     * @param cardActivityDailyRecord Array of cardActivityDailyRecords
     */
    private long getActivityEndDate(CardActivityDailyRecord[] cardActivityDailyRecord) {
        // Works in seconds and converts to milliseconds only on return; if parsing fails part way,
        // the value reached so far is still returned.
        long retVal = 0;
        try {
            EfDriverActivityData driverActivityData = cardDataInterface.getEfDriverActivityData();
            // Scans the card's full record set, not just the records loaded for the chosen range.
            CardActivityDailyRecord[] tempCardActivityDailyRecord = driverActivityData.getAllActivityDailyRecords();

            // Starting point is the latest change time among the given records, raised to
            // logoutDate when the logout is later.
            long activityRecordDate = getLatestActivityTime(cardActivityDailyRecord);
            retVal = (logoutDate>activityRecordDate)?logoutDate:activityRecordDate;

            // Each full record dated between that latest change and the current result resets the
            // result to that record's date plus the first change minute of that record, times 60.
            for (int i = 0; i < tempCardActivityDailyRecord.length; i++) {
                if ((tempCardActivityDailyRecord[i].getActivityRecordDate() >= activityRecordDate)
                            && (tempCardActivityDailyRecord[i].getActivityRecordDate() < retVal)) {
                    ActivityChangeInfoIf[] activityChangeInfo = tempCardActivityDailyRecord[i].getActivityChangeInfo();
                    retVal = tempCardActivityDailyRecord[i].getActivityRecordDate() + (activityChangeInfo[0].getTimeOfChange() * 60);
                }
            }

            // The vehicle record covering the latest change gives a further limit; with no such
            // vehicle it returns 4294967295 seconds (as milliseconds), which does not lower the
            // result.
            long temp = getCardRemovalFor(getLatestActivityTime(cardActivityDailyRecord) * 1000);
            // clip basing on card removal date if available
            if (temp < retVal) {
                retVal = temp;
            }
        } catch (ParsingException ex) {
        }
        // Back to milliseconds for the caller; the constructor stores it in activityEndDate.
        return retVal * 1000;
    }

    /**
     * Get the last use of the vehicle whose usage period covers the given activity date.
     * @param activityDate activity date in milliseconds
     * @return last vehicle use in milliseconds
     */
    private long getCardRemovalFor(long activityDate) {
        // Default marks "no removal found"; as milliseconds it is 4294967295000, the value
        // getDateTime renders as an empty string.
        long retVal = 4294967295L;

        long actDate = activityDate / 1000;
        long startDate = 0;
        long endDate = 0;
        // The loop does not stop at a match, so when several vehicle periods cover the date the
        // last matching record in the array wins.
        for (int i = 0; i < vehiclesUsed.length; i++) {
            startDate = vehiclesUsed[i].getVehicleFirstUse();
            endDate = vehiclesUsed[i].getVehicleLastUse();
            // Either clause accepts a period that contains actDate; together they reject only a
            // period whose first and last use both equal actDate.
            if (((startDate <= actDate) && (endDate > actDate))
                        || ((startDate < actDate) && (endDate >= actDate))) {
                retVal = endDate;
            }
        }
        return retVal * 1000;
    }

    /**
     * Picks a boundary date from the change entries and formats it with df: ID_BREAK_REST selects
     * the earliest time other than 0, and any other value selects the latest time other than
     * 4294967295. getSubHeadlines calls it with ID_BREAK_REST and ID_AVAILABILITY for the two ends
     * of the range.
     */
    private String getDate(int dateRange) {
        int noOfDatasets = activityChangeInfoWrappers.length - 1;
        long compDateVal = 0;
        long actDateVal = 0;
        // The array is walked from its end to its start; the order does not matter since only the
        // minimum or maximum is kept.
        if (dateRange == ID_BREAK_REST) {
            compDateVal = Long.MAX_VALUE; // get eldest date
            for (; noOfDatasets >= 0; noOfDatasets--) {
                actDateVal = activityChangeInfoWrappers[noOfDatasets].activityDate;
                if ((actDateVal < compDateVal) && (actDateVal != 0)) {
                    compDateVal = actDateVal;
                }
            }
        }
        else {
            compDateVal = Long.MIN_VALUE; // get youngest date
            for (; noOfDatasets >= 0; noOfDatasets--) {
                actDateVal = activityChangeInfoWrappers[noOfDatasets].activityDate;
                if ((actDateVal > compDateVal) && (actDateVal != 4294967295L)) {
                    compDateVal = actDateVal;
                }
            }
        }

        return df.format(new Date(compDateVal));
    }

    /**
     * Returns an empty string for 4294967295000 ms, the all-ones 32-bit seconds value scaled to
     * milliseconds; any other time is formatted as a medium date and short time in UTC.
     */
    @Override
    public String getDateTime(long timeInMillis) {
        String retVal = "";
        if (timeInMillis != 4294967295000L) {
            retVal = df.format(new Date(timeInMillis));
        }
        return retVal;
    }

    /* (non-Javadoc)
    * @see de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider#getFilename()
    */
    @Override
    public String getFilename() {
        return translationInterface.getFilenames("EXP_CARD_ACTIVITIES_ACTIVITY_CHANGES");
    }

    /**
     * Calculate endDate by evaluating the lastes cardActivityDailyRecord entry and look for the latest
     * activityChangeInfo
     * @param cardActivityDailyRecords Array of cardActivityDailyRecords
     */
    public long getLatestActivityTime(CardActivityDailyRecord[] cardActivityDailyRecords) {
        // Precondition: the array is not empty, since element 0 is read unchecked.
        long retVal = 0;
        long recordTime = cardActivityDailyRecords[0].getActivityRecordDate();
        CardActivityDailyRecord activityDailyRecord = cardActivityDailyRecords[0];
        // Finds the record with the largest record date; on ties the earlier array element is
        // kept.
        for (int i = 0; i < cardActivityDailyRecords.length; i++) {
            if (recordTime < cardActivityDailyRecords[i].getActivityRecordDate()) {
                activityDailyRecord = cardActivityDailyRecords[i];
                recordTime = activityDailyRecord.getActivityRecordDate();
            }
        }
        // Within that record, the largest change minute is taken, regardless of the order of its
        // entries.
        ActivityChangeInfoIf[] activityChangeInfos = activityDailyRecord.getActivityChangeInfo();

        for (int i = 0; i < activityChangeInfos.length; i++) {
            if (retVal < activityChangeInfos[i].getTimeOfChange()) {
                retVal = activityChangeInfos[i].getTimeOfChange();
            }
        }
        // Minutes are turned into seconds and added to the record date; e.g. a record date D with
        // a latest change at minute 1380 gives D + 82800, 23:00 on that day.
        retVal = (retVal * 60) + recordTime;
        return retVal;
    }

    /**
     * Get TranslationInfPanel headlines
     *
     * @return Headline
     */
    @Override
    public String[] getMainHeadlines() {
        // One headline per table, in the panel's table order: changes first, durations second.
        String[] headLines = new String[2];
        headLines[0] = translationInterface.getElementText(
                "TITLE_ACTIVITY_CHANGES");
        headLines[1] = translationInterface.getElementText(
                "TITLE_ACTIVITY_DURATION");
        return headLines;
    }

    /**
     * Get TranslationInfPanel sub headlines
     *
     * @return Headline
     */
    @Override
    public String[] getSubHeadlines() {
        String[] retVal = new String[1];
        // Gives "earliest - latest" over all change entries; see getDate for how each end is
        // chosen.
        retVal[0] = getDate(ID_BREAK_REST) + " - " + getDate(ID_AVAILABILITY);
        return retVal;
    }

    /**
     * Flattens every change entry of every loaded record into a wrapper with an absolute time,
     * orders them, stores them as activityChangeInfoWrappers and rebuilds the displayed tables.
     */
    public void setData() {
        // TreeSet orders by the wrapper's natural ordering and drops any wrapper that compares
        // equal to one already present.
        TreeSet<ActivityChangeInfoWrapper> activityChangeInfos = new TreeSet<ActivityChangeInfoWrapper>();
        for (int j = 0; j < cardActivityDailyRecord.length; j++) {
            if (cardActivityDailyRecord[j] != null) {
                ActivityChangeInfoIf[] tempActivityChangeInfos = cardActivityDailyRecord[j].getActivityChangeInfo();
                long activityDate = cardActivityDailyRecord[j].getActivityRecordDate();
                if (tempActivityChangeInfos != null) {
                    for (int i = 0; i < tempActivityChangeInfos.length; i++) {
                        ActivityChangeInfoWrapper activityChangeInfoWrapper = new ActivityChangeInfoWrapper();
                        activityChangeInfoWrapper.activityChangeInfo = tempActivityChangeInfos[i];
                        // The record date in seconds becomes milliseconds; it marks the day that
                        // the entry's minutes are counted from.
                        activityChangeInfoWrapper.midnightDateTime = activityDate * 1000;
                        // Change time is minutes after the record date; e.g. minute 90 adds
                        // 5,400,000 ms, i.e. 01:30 on that day.
                        activityChangeInfoWrapper.activityDate = (activityDate * 1000)
                                + (tempActivityChangeInfos[i].getTimeOfChange()
                                ) *
                                60000; // Datum aus ActActivityData + minuten von hier!
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTimeZone(TimeZone.getTimeZone("UTC"));
                        gc.setTimeInMillis(activityChangeInfoWrapper.activityDate);

                        activityChangeInfos.add(activityChangeInfoWrapper);
                    }
                }
            }
        }
        // Copied to an array so the table code can look at an entry's successor by index.
        activityChangeInfoWrappers = new ActivityChangeInfoWrapper[activityChangeInfos.size()];

        int i = 0;
        for (Iterator it = activityChangeInfos.iterator(); it.hasNext(); ) {
            activityChangeInfoWrappers[i] = (ActivityChangeInfoWrapper) it.next();
            i++;
        }

        // Shows the result at once and registers this object as the table's selection listener.
        createTableValues(false, true);
    }

    /**
     * Any selection change on the change table refreshes the detail fields from the selected row.
     */
    public void valueChanged(ListSelectionEvent e) {
        changeInfoSelected();
    }


}
