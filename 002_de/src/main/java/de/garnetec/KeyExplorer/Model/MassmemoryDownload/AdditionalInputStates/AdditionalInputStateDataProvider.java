/*
 * Lists the additional input state changes of a download as a numbered table of time, input and
 * signal level. The constructor turns the selected date and range into a time window via
 * AbstractProfileDataProvider.getTimeRange, loads the matching records once, and builds the table
 * right away, pushing it into the panel and selecting the first row. Later calls with
 * setDataValues false, such as the base class's export, rebuild the same table from the stored
 * records without touching the panel.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.AdditionalInputStates;

import de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates.DataBlock.AdditionalInputStateRecord;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.AdditionalInputStates.JPanelAdditionalInputStates;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.SpeedProfile.AbstractProfileDataProvider;

import java.util.Date;

import javax.swing.table.TableCellRenderer;

/**
 * Data provider of the SVA additional input states: the changes of the inputs D1/D2.
 */
public class AdditionalInputStateDataProvider extends BaseDataProvider {

    JPanelAdditionalInputStates jPanelAdditionalInputStates;
    Object[] records;

    /**
     * @param timeValue selected date in milliseconds
     * @param timeRange 0 all, 1 month, 2 day
     */
    public AdditionalInputStateDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster,
                                            JPanelAdditionalInputStates jPanelAdditionalInputStates,
                                            long timeValue, int timeRange) {
        super(translationInterface, deviceMaster);
        this.jPanelAdditionalInputStates = jPanelAdditionalInputStates;
        // Registers the panel as the base class's dataPanel, so getDataPanel returns it.
        this.dataPanel = jPanelAdditionalInputStates;
        long[] range = AbstractProfileDataProvider.getTimeRange(timeValue, timeRange);
        records = deviceMaster.getAdditionalInputStatesDataByDate(range[0], range[1]).toArray();
        createTableValues(false, true);
    }

    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        String[] colHeaders = new String[] {" ", translationInterface.getElementText("ENTRY_TIME"),
            translationInterface.getElementText("INPUT"), translationInterface.getElementText("SIGNAL")};

        // There is always at least one row: with no records the table holds a single row of empty
        // strings.
        Object[][] values = new Object[Math.max(records.length, 1)][colHeaders.length];
        for (int k = 0; k < colHeaders.length; k++) {
            // Filling row 0 first covers the empty case; when records exist, the loop below
            // overwrites it.
            values[0][k] = "";
        }
        for (int i = 0; i < records.length; i++) {
            AdditionalInputStateRecord record = (AdditionalInputStateRecord) records[i];
            values[i][0] = Integer.toString(i + 1);
            // The record time is in seconds, while Date needs milliseconds.
            values[i][1] = new Date(record.getIinputStateRecordTime() * 1000L);
            // D1 is checked first, and a record flagged neither way shows no input name.
            values[i][2] = record.isRecordD1() ? "D1" : (record.isRecordD2() ? "D2" : "");
            values[i][3] = translationInterface.getElementText(record.isSignalLow() ? "SIGNAL_LOW" : "SIGNAL_HIGH");
        }

        TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colHeaders.length];
        // Column 1 holds Date objects and gets the locale-aware date renderer; the other columns
        // use the default renderers.
        tableCellRenderers[1] = new DateRenderer(globalData.getActLocale());
        int[] columnSizes = {0, -1, -1, -1};
        TableValues[] tvs = {new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 1)};
        if (setDataValues) {
            jPanelAdditionalInputStates.setTableValues(tvs[0], 1, true, tableCellRenderers, columnSizes);
            jPanelAdditionalInputStates.selectRow(0);
        }
        return tvs;
    }

    @Override
    public String getMainHeadline() {
        return translationInterface.getElementText("TITLE_ADDITIONAL_INPUT_STATES");
    }

    @Override
    public String getFilename() {
        return translationInterface.getFilenames("EXP_SVA_ADDITIONAL_INPUT_STATES");
    }
}
