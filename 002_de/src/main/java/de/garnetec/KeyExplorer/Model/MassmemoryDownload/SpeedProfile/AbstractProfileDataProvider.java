/*
 * Builds a profile table with one row per record: row number, card number, insertion and
 * withdrawal dates and sixteen zone values. The subclasses for speed and engine revolution supply
 * the records, card numbers and values through three hooks. The constructor turns the selected
 * date and range into a millisecond period, fetches the records of that period and pushes the
 * table to the panel. getSubHeadlines then gives the span from the earliest insertion to the
 * latest withdrawal.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.SpeedProfile;

import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.table.TableCellRenderer;

/**
 * Common data provider of the SVA profiles (speed, engine revolution): one row per
 * card insertion with the time spent in each of the 16 zones.
 */
public abstract class AbstractProfileDataProvider extends BaseDataProvider {
    /** number of zones of a profile */
    public static final int NO_OF_ZONES = 16;

    /**
     * Panel that receives the table; it is also registered as the base class's dataPanel.
     */
    AbstractTablePanel profilePanel;
    /** profile records of the selected period */
    Object[] records;

    /**
     * @param timeValue selected date in milliseconds
     * @param timeRange 0 all, 1 month, 2 day
     */
    public AbstractProfileDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster,
                                       AbstractTablePanel profilePanel, long timeValue, int timeRange) {
        super(translationInterface, deviceMaster);
        this.profilePanel = profilePanel;
        this.dataPanel = profilePanel;
        // The order matters: the period is needed to fetch the records, and records must be set
        // before createTableValues reads it. Subclass hooks run here, before any subclass
        // constructor body.
        long[] range = getTimeRange(timeValue, timeRange);
        records = getRecords(range[0], range[1]).toArray();
        // Passing true for setDataValues pushes the table to the panel and selects its first row.
        createTableValues(false, true);
    }

    /**
     * Period of a tree node in milliseconds
     * @param timeValue selected date in milliseconds
     * @param timeRange 0 all, 1 month, 2 day
     * @return from, to
     */
    public static long[] getTimeRange(long timeValue, int timeRange) {
        // A range of 0, or an unset date of 0, selects everything from 0 to Long.MAX_VALUE.
        if ((timeRange == 0) || (timeValue == 0)) {
            return new long[] {0, Long.MAX_VALUE};
        }
        // Works in UTC, so period boundaries fall on UTC midnight.
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(timeValue);
        // With range 1 the start moves to day 1 of the month at 00:00:00. Any other nonzero range
        // keeps the day and starts it at 00:00:00.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), (timeRange == 1) ? 1 : cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The six-field set leaves the milliseconds untouched, so they are cleared here.
        cal.set(Calendar.MILLISECOND, 0);
        long from = cal.getTimeInMillis();
        // Adding one month or one day handles month lengths and year ends. The end is one
        // millisecond before the next period starts, so both bounds are inclusive.
        cal.add((timeRange == 1) ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
        return new long[] {from, cal.getTimeInMillis() - 1};
    }

    /** profile records whose card insertion lies in the period (milliseconds) */
    protected abstract Collection getRecords(long from, long to);

    /** full card number of a record */
    protected abstract String getCardNumber(Object record);

    /** card insertion, card withdrawal (seconds) and the zones of a record */
    protected abstract long[] getRecordValues(Object record);

    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        // Four fixed columns plus sixteen zones makes 20 columns.
        int colSize = 4 + NO_OF_ZONES;
        String[] colHeaders = new String[colSize];
        colHeaders[0] = " ";
        colHeaders[1] = translationInterface.getElementText("CARD_NUMBER");
        colHeaders[2] = translationInterface.getElementText("CARD_INSERTION_TIME");
        colHeaders[3] = translationInterface.getElementText("CARD_WITHDRAWAL_TIME");
        for (int k = 0; k < NO_OF_ZONES; k++) {
            colHeaders[4 + k] = translationInterface.getElementText("ZONE") + " " + (k + 1);
        }

        // Keeps at least one row, so an empty period still shows a single blank row. Row 0 is
        // prefilled with empty strings and is overwritten when there is a record.
        Object[][] values = new Object[Math.max(records.length, 1)][colSize];
        for (int k = 0; k < colSize; k++) {
            values[0][k] = "";
        }
        for (int i = 0; i < records.length; i++) {
            long[] recordValues = getRecordValues(records[i]);
            values[i][0] = Integer.toString(i + 1);
            values[i][1] = deviceMaster.convertCardNumber(getCardNumber(records[i]), true);
            // Insertion and withdrawal are seconds; multiplying by the long 1000L gives the
            // milliseconds that Date takes.
            values[i][2] = new Date(recordValues[0] * 1000L);
            values[i][3] = new Date(recordValues[1] * 1000L);
            for (int k = 0; k < NO_OF_ZONES; k++) {
                // Zone k+1 is read from index 2+k of the hook's array.
                values[i][4 + k] = Long.toString(recordValues[2 + k]);
            }
        }

        // Only the two date columns get a renderer; the others stay null.
        TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
        tableCellRenderers[2] = new DateRenderer(globalData.getActLocale());
        tableCellRenderers[3] = new DateRenderer(globalData.getActLocale());
        int[] columnSizes = new int[colSize];
        // Column 0 keeps size 0 while every other column gets -1.
        for (int k = 1; k < colSize; k++) {
            columnSizes[k] = -1;
        }
        TableValues[] tvs = {new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 2)};
        if (setDataValues) {
            // The first row is selected right after the panel gets the table; with no records it
            // is the blank row.
            profilePanel.setTableValues(tvs[0], null, 50, true, 2, true, tableCellRenderers, columnSizes, 24, true);
            profilePanel.selectRow(0);
        }
        return tvs;
    }

    @Override
    public String[] getSubHeadlines() {
        // Starts at the extremes, so the first record sets both bounds. With no records the
        // headline is empty.
        long first = Long.MAX_VALUE;
        long last = 0;
        for (int i = 0; i < records.length; i++) {
            long[] recordValues = getRecordValues(records[i]);
            first = Math.min(first, recordValues[0]);
            last = Math.max(last, recordValues[1]);
        }
        // Bounds are seconds, scaled to milliseconds for getDateTime.
        return new String[] {(records.length == 0) ? "" : getDateTime(first * 1000L) + " - " + getDateTime(last * 1000L)};
    }
}
