/*
 * Lists the control activities from the overview block as a numbered table, and fills the panel's
 * detail fields and four check marks for the selected row. The constructor fetches the overview
 * block and calls setData, which reads the activity array and builds the screen table. That build
 * hands the table to the panel, registers this object as the selection listener and selects the
 * first row. The three-flag createTableValues serves screen, print and export. The screen table
 * has three columns; print and export add the download period and four control-type flags, shown
 * as icons when printing and as "1"/"0" text when exporting. getSubHeadlines spans the earliest
 * and latest control times.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Overview;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.Interfaces.ControlActivityIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewControlActivity;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class OverviewControlActivityDataProvider extends BaseDataProvider
    implements ListSelectionListener {
    JPanelOverviewControlActivity jPanelOverviewControlActivity;
    OverviewBlock overviewBlock;
    /**
     * Starts empty and is replaced by setData; the numbers in table column 0 index into it, offset
     * by one.
     */
    ControlActivityIf[] controlActivities = new ControlActivityIf[0];

    /** Creates a new instance of OverviewControlActivityDataProvider */
    public OverviewControlActivityDataProvider(TranslationInterface translationInterface,
                                               DeviceMaster deviceMaster,

                                               JPanelOverviewControlActivity jPanelOverviewControlActivity) {
        super(translationInterface, deviceMaster);
        this.jPanelOverviewControlActivity = jPanelOverviewControlActivity;
        this.dataPanel = jPanelOverviewControlActivity;

        this.overviewBlock = deviceMaster.getOverview();
        setData();
    }

    public void setData() {
        controlActivities = overviewBlock.getControlActivities();
        createTableValues();
    }

    /**
     * Screen variant: neither print nor export, with the result handed to the panel.
     */
    public TableValues createTableValues() {
        return createTableValues(false, true)[0];
    }

    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        // Print path of the base contract; export is false here.
        return createTableValues(print, false, setDataValues);
    }

    @Override
    public TableValues[] createTableValuesExport(boolean export, boolean setDataValues) {
        // Export path: print is false, so the four flag columns come out as text rather than
        // icons.
        return createTableValues(false, export, setDataValues);
    }

    public TableValues[] createTableValues(boolean print, boolean export, boolean setDataValues) {
        int colSize = 3;

        // Print and export both use nine columns; the header block below fills the extra six.
        if (print || export) {
            colSize = 9;
        }

        String[] colHeaders = new String[colSize];
        colHeaders[0] = " ";
        colHeaders[1] = this.translationInterface.getElementText("CONTROL_TIME");
        colHeaders[2] = this.translationInterface.getElementText("CARD_NUMBER");

        if (print || export) {
            colHeaders[3] = this.translationInterface.getElementText("MIN_DONWLOADABLE_PERIOD");
            colHeaders[4] = this.translationInterface.getElementText("MAX_DONWLOADABLE_PERIOD");
            colHeaders[5] = this.translationInterface.getElementText("CARD_DOWNLOAD");
            colHeaders[6] = this.translationInterface.getElementText("VU_DOWNLOAD");
            colHeaders[7] = this.translationInterface.getElementText("PRINT_DATA");
            colHeaders[8] = this.translationInterface.getElementText("DISPAY_DATA");
        }

        Object[][] values;

        if ((controlActivities != null) && (controlActivities.length > 0)) {
            values = new Object[controlActivities.length][colSize];

            for (int i = 0; i < controlActivities.length; i++) {
                ControlActivityIf controlActivity = controlActivities[i];

                // The 1-based number is kept as text, and controlActivitySelected turns it back
                // into an index, so row "2" maps to controlActivities[1].
                values[i][0] = Integer.toString(i + 1);
                values[i][1] = new Date((long) controlActivity.getControlTime() * 1000);
                // Joins the nation code with the card identification exactly as the block returns
                // it, with no convertCardNumber step.
                values[i][2] =
                    annex1bValueTranslation.getNationAlphaShort(controlActivity.getCardIssuingState()) +
                    " / " + controlActivity.getCardDriverIdentification();

                // If print and export are both true, this print branch is taken, so the flag cells
                // hold icons.
                if (print) {
                    values[i][3] =
                        new Date((long) controlActivity.getDownloadPeriodBeginTime() * 1000);
                    values[i][4] = new Date((long)
                            controlActivity.getDownloadPeriodEndTime() * 1000);
                    // Each mask keeps one bit of the control type, matching headers 5 to 8: 0x80
                    // card download, 0x40 VU download, 0x20 print, 0x10 display. getSelectedIcon
                    // receives the masked value, which is zero when that bit is clear.
                    values[i][5] = globalImageHandling.getSelectedIcon(controlActivity.getControlType() & 0x80);
                    values[i][6] = globalImageHandling.getSelectedIcon(controlActivity.getControlType() & 0x40);
                    values[i][7] = globalImageHandling.getSelectedIcon(controlActivity.getControlType() & 0x20);
                    values[i][8] = globalImageHandling.getSelectedIcon(controlActivity.getControlType() & 0x10);
                } else if (export){
                	values[i][3] =
                        new Date((long) controlActivity.getDownloadPeriodBeginTime() * 1000);
                    values[i][4] = new Date((long)
                            controlActivity.getDownloadPeriodEndTime() * 1000);
                    // Same four bits as text; a control type of 0xA0 gives "1", "0", "1", "0" in
                    // columns 5 to 8.
                    values[i][5] = (controlActivity.getControlType() & 0x80) != 0 ? "1" : "0";
                    values[i][6] = (controlActivity.getControlType() & 0x40) != 0 ? "1" : "0";
                    values[i][7] = (controlActivity.getControlType() & 0x20) != 0 ? "1" : "0";
                    values[i][8] = (controlActivity.getControlType() & 0x10) != 0 ? "1" : "0";
                }    
            }
        } else {
            // With no activities, ten blank rows give an empty grid; their empty first cell makes
            // controlActivitySelected skip them.
            values = new Object[10][colSize];

            for (int i = 0; i < colSize; i++) {
                for (int k = 0; k < 10; k++) {
                    values[k][i] = "";
                }
            }
        }

        TableCellRenderer[] tableCellRenderers = new TableCellRenderer[colSize];
        int[] columnSizes = new int[colSize];

        for (int i = 0; i < colSize; i++) {
            tableCellRenderers[i] = null;
            columnSizes[i] = -1;
        }
        // Only the control time column gets a date renderer; the period Date columns of print and
        // export keep null.
        tableCellRenderers[1] = new DateRenderer(globalData.getActLocale());
        columnSizes[0] = 0;

        // Unlike the company locks table, the sorting order is left as TableValues sets it.
        TableValues[] tvs = { new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 1)};

        if (setDataValues) {
            this.jPanelOverviewControlActivity.setTableValues(tvs[0], 1, tvs[0].getSortingOrder(),
                tableCellRenderers, columnSizes);
            this.jPanelOverviewControlActivity.addListSelectionListener(this);

            // preselect the first entry
            this.jPanelOverviewControlActivity.selectRow(0);
        }

        return tvs;
    }

    @Override
    public String getMainHeadline() {
        return this.translationInterface.getElementText("TITLE_CONTROL_ACTIVITY");
    }

    @Override
    public String[] getSubHeadlines() {
        String[] retVal = new String[1];

        retVal[0] = getDate(0) + " - " + getDate(1);

        return retVal;
    }

    /**
     * Both bounds come from the control time. When dateRange is 0, the result is the smallest
     * value that is not zero; for any other value, it is the largest value that is not 0xFFFFFFFF.
     * The array is scanned from its last element down. For control times 400, 0 and 900, FROM is
     * 400 and TO is 900. The seconds are multiplied into milliseconds and formatted as medium date
     * and time in the translation interface's locale.
     */
    private String getDate(int dateRange) {
        int noOfDatasets = controlActivities.length - 1;
        long compDateVal = 0;
        long actDateVal = 0;

        if (dateRange == 0) {
            // FROM
            compDateVal = Long.MAX_VALUE;

            while (noOfDatasets >= 0) {
                actDateVal = this.controlActivities[noOfDatasets].getControlTime();

                if (actDateVal < compDateVal) {
                    if (actDateVal != 0) {
                        compDateVal = actDateVal;
                    }
                }
                noOfDatasets--;
            }
        } else {
            // TO
            compDateVal = Long.MIN_VALUE;

            while (noOfDatasets >= 0) {
                actDateVal = controlActivities[noOfDatasets].getControlTime();

                if (actDateVal > compDateVal) {
                    if (actDateVal != 0xFFFFFFFFL) {
                        compDateVal = actDateVal;
                    }
                }
                noOfDatasets--;
            }
        }

        DateFormat df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
                SimpleDateFormat.MEDIUM, this.translationInterface.getActLocale());
        return (df.format(new Date(compDateVal * 1000)));
    }

    public void valueChanged(ListSelectionEvent e) {
        controlActivitySelected();
    }

    protected void controlActivitySelected() {
        // Formatter for the control date only; the period dates go through the inherited
        // getDateTime.
        DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
                SimpleDateFormat.MEDIUM, this.translationInterface.getActLocale());
        // Column 0 of the selected row holds the 1-based number written by createTableValues.
        Object obj = jPanelOverviewControlActivity.getRowSelectedItem(0);

        if ((obj instanceof String) && (((String) obj).length() > 0)) {
            // An empty placeholder cell was already ruled out above, so the text is a number
            // written by this class.
            int index = Integer.parseInt((String) obj) - 1;

            // Guards against a number beyond the current activity array.
            if (index < controlActivities.length) {
                ControlActivityIf controlActivity =
                    this.controlActivities[index];

                this.jPanelOverviewControlActivity.setControlDate(sdf.format(
                        new Date(controlActivity.getControlTime() * 1000)));

                this.jPanelOverviewControlActivity.setMinDownloadablePeriod(
                    getDateTime(controlActivity.getDownloadPeriodBeginTime() * 1000));
                this.jPanelOverviewControlActivity.setMaxDownloadablePeriod(
                    getDateTime(controlActivity.getDownloadPeriodEndTime() * 1000));

                // Card number and nation are shown only when isCorrectString accepts the
                // identification. Otherwise both fields are cleared, so values from an earlier
                // selection do not remain.
                if (isCorrectString(controlActivity.getCardDriverIdentification())) {
                    this.jPanelOverviewControlActivity.setControlCardNumber(
                            deviceMaster.convertCardNumber(controlActivity.getCardDriverIdentification()));
                    this.jPanelOverviewControlActivity.setControlCardIssuingNation(
                        annex1bValueTranslation.getNationAlphaShort(
                            controlActivity.getCardIssuingState()));
                } else {
                    this.jPanelOverviewControlActivity.setControlCardNumber("");
                    this.jPanelOverviewControlActivity.setControlCardIssuingNation("");
                }

                // The four check marks use the same bits as the table columns; for example, 0x50
                // checks VU download and data displayed and clears the other two.
                int controlType = controlActivity.getControlType();
                this.jPanelOverviewControlActivity.selectCardDownloaded(
                    (controlType & 0x80) != 0);
                this.jPanelOverviewControlActivity.selectVuDownloaded(
                    (controlType & 0x40) != 0);
                this.jPanelOverviewControlActivity.selectDataPrinted(
                    (controlType & 0x20) != 0);
                this.jPanelOverviewControlActivity.selectDataDisplayed(
                    (controlType & 0x10) != 0);
            }
        }
    }

    @Override
    public String getFilename() {
        return this.translationInterface.getFilenames("EXP_MASS_OVERVIEW_CONTROL_ACTIVITY");
    }
}
