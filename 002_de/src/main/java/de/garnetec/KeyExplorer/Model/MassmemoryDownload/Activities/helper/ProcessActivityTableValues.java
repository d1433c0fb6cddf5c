/*
 * Turns a vehicle unit download's activity blocks into two tables. collectActivityChanges keeps
 * the changes whose block day lies in getRange's window and, when a card number is set, only that
 * card's changes, then sorts them. createTableValues stores that array in a field, gets each row's
 * end from calcActivityEndDate, which scans the same array forward, and sums per-day seconds for
 * createTableValuesDuration. getActivityChangeInfoWrapper returns only an empty array until
 * createTableValues runs, and each call replaces the array. Block dates are seconds, wrapper times
 * milliseconds and durations seconds.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.helper;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.Annex1bValueTranslation;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.GlobalImageHandling;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import javax.swing.table.TableCellRenderer;

/**
 * Builds the two activity tables of a vehicle unit download: the activity changes
 * (with end time, duration, slot and card) and the daily durations per activity.
 */
public class ProcessActivityTableValues {
    /** internal activity duration ids - zero based */
    public static final int ID_BREAK_REST = 0;
    /**
     * Bucket indices into a day's durations array; the activity code from getActivity indexes that
     * array directly, so codes 0 to 3 fill these four buckets.
     */
    public static final int ID_AVAILABILITY = 1;
    public static final int ID_WORK = 2;
    public static final int ID_DRIVING = 3;
    public static final int ID_UNKNOWN = 4;

    /** activity ranges, as ActivitiesActivityChangeInfoDataProvider.ID_ACTIVITY_* */
    private static final int ID_ACTIVITY_MONTH = 1;
    private static final int ID_ACTIVITY_DAY = 2;
    private static final int ID_ACTIVITY_CARD = 3;

    /**
     * One day in milliseconds, added to a wrapper's midnight to get the default end of its
     * activity.
     */
    private static final long DAY_MILLIS = 86400000L;

    /**
     * Selected date in seconds, read only by getRange; with the card range, 0 means no day limit.
     */
    private long activityDate;
    private int activityRange;
    private long downloadTime;
    /**
     * Downloaded period bounds in seconds; getRange clips the window to them, and clips to the
     * upper bound only when it is positive.
     */
    private long minDownloadablePeriod;
    private long maxDownloadablePeriod;
    private String cardNumber;
    private DeviceMaster deviceMaster;
    private TranslationInterface translationInterface;
    private Annex1bValueTranslation annex1bValueTranslation;
    private GlobalImageHandling globalImageHandling = GlobalImageHandling.getInstance();
    /**
     * Starts empty so that getActivityChangeInfoWrapper never returns null before the first table
     * is built.
     */
    private ActivityChangeInfoWrapper[] activityChangeInfoWrapper = new ActivityChangeInfoWrapper[0];

    /**
     * @param activityDate selected date in seconds (0: none)
     * @param activityRange 0 all, 1 month, 2 day, 3 card (of the day, or all days)
     * @param downloadTime time of the download in milliseconds: end of the last activity
     * @param minDownloadablePeriod begin of the downloaded period in seconds
     * @param maxDownloadablePeriod end of the downloaded period in seconds
     * @param cardNumber full card number to show only this card's activities ("" all, "n/a" without card)
     */
    public ProcessActivityTableValues(long activityDate, int activityRange, long downloadTime,
                                      long minDownloadablePeriod, long maxDownloadablePeriod, String cardNumber,
                                      DeviceMaster deviceMaster, TranslationInterface translationInterface,
                                      Annex1bValueTranslation annex1bValueTranslation) {
        this.activityDate = activityDate;
        this.activityRange = activityRange;
        this.downloadTime = downloadTime;
        this.minDownloadablePeriod = minDownloadablePeriod;
        this.maxDownloadablePeriod = maxDownloadablePeriod;
        // Null becomes the empty string, which the later checks treat as no card filter, so
        // cardNumber.length() never meets null.
        this.cardNumber = (cardNumber == null) ? "" : cardNumber;
        this.deviceMaster = deviceMaster;
        this.translationInterface = translationInterface;
        this.annex1bValueTranslation = annex1bValueTranslation;
    }

    /**
     * the activity changes shown in the last created table, index = table column 0 - 1
     */
    public ActivityChangeInfoWrapper[] getActivityChangeInfoWrapper() {
        // Returns the field itself, and the next createTableValues call assigns a new array, so an
        // earlier result no longer matches the table.
        return activityChangeInfoWrapper;
    }

    /**
     * Creates the activity change table (0) and the duration table (1)
     */
    public TableValues[] createTableValues(boolean print) {
        // This must run first because calcActivityEndDate reads the field, and the rows below rely
        // on the fresh, sorted array.
        activityChangeInfoWrapper = collectActivityChanges();
        LinkedHashMap<Long, Duration> durations = new LinkedHashMap<Long, Duration>();

        // Print mode adds card state and vehicle leading state as columns 8 and 9.
        int colSize = print ? 10 : 8;
        String[] colHeaders = new String[colSize];
        colHeaders[0] = " ";
        colHeaders[1] = translationInterface.getElementText("SYMBOL");
        colHeaders[2] = translationInterface.getElementText("ENTRY_TIME");
        colHeaders[3] = translationInterface.getElementText("END_TIME");
        colHeaders[4] = translationInterface.getElementText("DURATION");
        colHeaders[5] = translationInterface.getElementText("CARD_SLOT");
        colHeaders[6] = translationInterface.getElementText("DESCRIPTION");
        colHeaders[7] = translationInterface.getElementText("CARD_HOLDER_NAME");
        if (print) {
            colHeaders[8] = translationInterface.getElementText("CARD_STATE");
            colHeaders[9] = translationInterface.getElementText("VEHICLE_LEADING_STATE");
        }

        Object[][] values;
        if (activityChangeInfoWrapper.length > 0) {
            values = new Object[activityChangeInfoWrapper.length][colSize];
            for (int i = 0; i < activityChangeInfoWrapper.length; i++) {
                ActivityChangeInfoWrapper wrapper = activityChangeInfoWrapper[i];
                ActivityChangeInfoIf activityChangeInfo = wrapper.activityChangeInfo;
                // Example: a change at 08:00 followed by the same slot's next change at 10:30 that
                // day gives 9000 seconds, shown as 02:30.
                long endDate = calcActivityEndDate(i);
                long duration = (endDate - wrapper.activityDate) / 1000;

                values[i][0] = Integer.toString(i + 1);
                values[i][1] = globalImageHandling.getActivityImage(activityChangeInfo.getActivity(),
                    activityChangeInfo.isCardInserted(), activityChangeInfo.isSingleDriving());
                values[i][2] = new DateWrapper(wrapper.activityDate, 0, "", -1, translationInterface.getActLocale());
                values[i][3] = new DateWrapper(endDate, 0, "", -1, translationInterface.getActLocale());
                values[i][4] = convertDuration(duration);
                values[i][5] = annex1bValueTranslation.getSlot(activityChangeInfo.getSlotUsed());
                // A row without a card in single driving gets no description text, only its
                // symbol.
                values[i][6] = (!activityChangeInfo.isCardInserted() && activityChangeInfo.isSingleDriving())
                    ? "" : annex1bValueTranslation.getActivityDescription(activityChangeInfo.getActivity());
                values[i][7] = deviceMaster.convertCardNumber(wrapper.cardNumber, true);
                if (print) {
                    values[i][8] = annex1bValueTranslation.getCardState(activityChangeInfo.getCardState());
                    values[i][9] = annex1bValueTranslation.getDrivingStatus(activityChangeInfo.getDrivingType(),
                        activityChangeInfo.getCardState());
                }

                // daily durations: the driver slot, or every slot of the selected card
                if ((cardNumber.length() > 0) || (activityChangeInfo.getSlotUsed() == 0)) {
                    // Days are keyed by block midnight in milliseconds; the LinkedHashMap keeps
                    // the order in which each day's first counted row is met, and the duration
                    // table reuses that order.
                    Long day = new Long(wrapper.midnightDateTime);
                    Duration dayDuration = durations.get(day);
                    if (dayDuration == null) {
                        dayDuration = new Duration();
                        dayDuration.activityDate = wrapper.midnightDateTime;
                        durations.put(day, dayDuration);
                    }
                    // A change with card state 1 and driving type 0 goes to the unknown bucket
                    // instead of its activity's bucket.
                    boolean unknown = (activityChangeInfo.getCardState() == 1) && (activityChangeInfo.getDrivingType() == 0);
                    dayDuration.durations[unknown ? ID_UNKNOWN : activityChangeInfo.getActivity()] += duration;
                }
            }
        } else {
            // With no changes the table gets ten blank rows instead of none.
            values = emptyRows(colSize);
        }

        TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
        int[] columnSizes = new int[colSize];
        Arrays.fill(columnSizes, -1);
        columnSizes[0] = 0;
        TableValues tv = new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 2);
        tv.setSortingOrder(true);

        // Built from the same pass, so its days are exactly the days that had counted rows.
        TableValues tvDurations = createTableValuesDuration(new ArrayList<Duration>(durations.values()));
        tvDurations.setSortingOrder(true);

        return new TableValues[] {tv, tvDurations};
    }

    /**
     * Duration table: one row per day, showing the seconds of each of the four known activities as
     * hh:mm plus an unknown column derived from them.
     */
    private TableValues createTableValuesDuration(ArrayList<Duration> activityDurations) {
        int colSize = 7;
        Object[] colHeaders = new Object[] {
            annex1bValueTranslation.getText("DATE"),
            annex1bValueTranslation.getText("DAY_OF_WEEK"),
            annex1bValueTranslation.getText("BREAK_REST"),
            annex1bValueTranslation.getText("AVAILABILITY"),
            annex1bValueTranslation.getText("WORK"),
            annex1bValueTranslation.getText("DRIVING"),
            annex1bValueTranslation.getText("UNKNOWN")};

        Object[][] values;
        if (activityDurations.size() > 0) {
            values = new Object[activityDurations.size()][colSize];
            for (int i = 0; i < activityDurations.size(); i++) {
                Duration duration = activityDurations.get(i);
                // Only the four known buckets are summed; the unknown column shows what is left of
                // the day.
                long known = duration.durations[ID_BREAK_REST] + duration.durations[ID_AVAILABILITY]
                    + duration.durations[ID_WORK] + duration.durations[ID_DRIVING];
                values[i][0] = new DateWrapper(duration.activityDate, 7, "", -1, translationInterface.getActLocale());
                values[i][1] = GlobalData.getInstance().getDateDay(duration.activityDate);
                for (int k = 0; k < 4; k++) {
                    values[i][k + 2] = convertDuration(duration.durations[k]);
                }
                // Example: 36000 rest + 7200 work + 28800 driving = 72000 known, so 86400 - 72000
                // = 14400 shows as 04:00; a known sum above one day shows with a leading minus.
                values[i][6] = convertDuration(86400 - known);
            }
        } else {
            values = emptyRows(colSize);
        }
        int[] columnSizes = new int[colSize];
        Arrays.fill(columnSizes, -1);
        return new TableValues(values, colHeaders, new TableCellRenderer[colSize], columnSizes, 0);
    }

    /**
     * All activity changes of the selected range and card, sorted by time
     */
    private ActivityChangeInfoWrapper[] collectActivityChanges() {
        ArrayList<ActivityChangeInfoWrapper> retVal = new ArrayList<ActivityChangeInfoWrapper>();
        ActivitiesBlock[] activitiesBlocks;
        try {
            // With no activity blocks, or when fetching them throws ActivityOutOfRangeException
            // (which is logged), the list stays empty and both tables fall back to blank rows.
            activitiesBlocks = deviceMaster.hasActivityBlocks() ? deviceMaster.getAllActivities() : new ActivitiesBlock[0];
        } catch (ActivityOutOfRangeException ex) {
            GlobalData.getInstance().showInLogViewer(ex);
            activitiesBlocks = new ActivitiesBlock[0];
        }
        // range holds the inclusive first and last day start in seconds, compared with each
        // block's date.
        long[] range = getRange();
        for (int k = 0; k < activitiesBlocks.length; k++) {
            ActivitiesBlock block = activitiesBlocks[k];
            if ((block == null) || (block.getActivityDate() < range[0]) || (block.getActivityDate() > range[1])) {
                continue;
            }
            ActivityChangeInfoIf[] activityChangeInfos = block.getActivityChangeInfos();
            for (int i = 0; (activityChangeInfos != null) && (i < activityChangeInfos.length); i++) {
                ActivityChangeInfoWrapper wrapper = new ActivityChangeInfoWrapper();
                wrapper.activityChangeInfo = activityChangeInfos[i];
                wrapper.activityBlock = block;
                // The block date is its day start in seconds and timeOfChange is minutes into that
                // day, so a change at minute 150 lands 9000 seconds after midnight; both values
                // then become milliseconds.
                wrapper.midnightDateTime = block.getActivityDate() * 1000L;
                wrapper.activityDate = (block.getActivityDate() + activityChangeInfos[i].getTimeOfChange() * 60L) * 1000L;
                // Without an inserted card the wrapper keeps n/a, which a card filter of n/a
                // selects.
                wrapper.cardNumber = "n/a";
                if (activityChangeInfos[i].isCardInserted()) {
                    Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    cal.setTimeInMillis(wrapper.activityDate);
                    wrapper.cardNumber = deviceMaster.getCardnumberForActivity(cal, activityChangeInfos[i].getSlotUsed(), false);
                }
                // An empty filter keeps every change; otherwise the card number must match
                // exactly.
                if ((cardNumber.length() == 0) || cardNumber.equals(wrapper.cardNumber)) {
                    retVal.add(wrapper);
                }
            }
        }
        ActivityChangeInfoWrapper[] wrappers = retVal.toArray(new ActivityChangeInfoWrapper[retVal.size()]);
        // The order comes from the wrapper's own comparison, and calcActivityEndDate relies on
        // later same-slot changes following earlier ones.
        Arrays.sort(wrappers);
        return wrappers;
    }

    /**
     * first and last day (seconds) of the selected range
     */
    private long[] getRange() {
        // The defaults mean no limits, which applies to range 0 and to the card range without a
        // date.
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        // Day range, or card range with a date, gives a single UTC day. Example: activityDate
        // 90000 gives from = to = 86400, so only the block starting at 86400 passes.
        if ((activityRange == ID_ACTIVITY_DAY) || ((activityRange == ID_ACTIVITY_CARD) && (activityDate > 0))) {
            from = activityDate - activityDate % 86400;
            to = from;
        } else if (activityRange == ID_ACTIVITY_MONTH) {
            // Month range runs from the first of the month at 00:00 UTC to one second before the
            // first of the next month.
            GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            date.setTimeInMillis(activityDate * 1000L);
            date.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1, 0, 0, 0);
            from = date.getTimeInMillis() / 1000;
            date.add(Calendar.MONTH, 1);
            to = date.getTimeInMillis() / 1000 - 1;
        }
        // The lower bound never precedes the UTC day holding minDownloadablePeriod, and the upper
        // bound is capped at maxDownloadablePeriod only when that value is positive.
        return new long[] {Math.max(from, minDownloadablePeriod - minDownloadablePeriod % 86400),
                           (maxDownloadablePeriod > 0) ? Math.min(to, maxDownloadablePeriod) : to};
    }

    /**
     * End of an activity: the next change of the same slot on that day, else the end
     * of the day, but not after the download
     */
    private long calcActivityEndDate(int index) {
        ActivityChangeInfoWrapper wrapper = activityChangeInfoWrapper[index];
        long endDate = wrapper.midnightDateTime + DAY_MILLIS;
        // The first later change on the same day and slot ends this one; its time is returned as
        // it is, without clipping to the download time.
        for (int i = index + 1; i < activityChangeInfoWrapper.length; i++) {
            ActivityChangeInfoWrapper next = activityChangeInfoWrapper[i];
            if ((next.midnightDateTime == wrapper.midnightDateTime)
                && (next.activityChangeInfo.getSlotUsed() == wrapper.activityChangeInfo.getSlotUsed())) {
                return next.activityDate;
            }
        }
        // For the last change of a day, the download time ends it if it falls after the start and
        // before midnight. Example: a start at 14:00 on the download day with the download at
        // 16:30 ends at 16:30.
        if ((downloadTime > wrapper.activityDate) && (downloadTime < endDate)) {
            endDate = downloadTime;
        }
        return endDate;
    }

    /**
     * Ten rows of empty strings, so the table model holds blank cells rather than nulls.
     */
    private static Object[][] emptyRows(int colSize) {
        Object[][] values = new Object[10][colSize];
        for (int i = 0; i < values.length; i++) {
            Arrays.fill(values[i], "");
        }
        return values;
    }

    /**
     * duration in seconds as hh:mm
     */
    private static String convertDuration(long duration) {
        // Seconds become signed hh:mm in whole minutes: 9000 gives 02:30, -300 gives -00:05, 59
        // gives 00:00, and hours are not capped at 24.
        NumberFormat nf = new DecimalFormat("00");
        String retVal = (duration < 0) ? "-" : "";
        long lDuration = Math.abs(duration);
        return retVal + nf.format(lDuration / 3600) + ":" + nf.format((lDuration % 3600) / 60);
    }
}
