/*
 * Shows the company locks from the overview block as a numbered table, and fills the panel's
 * detail fields for the row the user selects. The constructor fetches the overview block and calls
 * setData, which reads the lock array and builds the screen table. That build pushes the table to
 * the panel, registers this object as its selection listener and selects the first row. On each
 * selection change, valueChanged reads the row number from column 0 and looks the lock up in
 * companyLocks, so that array must keep the order the numbers were written in. getSubHeadlines
 * spans the earliest lock start and the latest lock end.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Overview;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.Interfaces.CompanyLockIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewCompanyLocks;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class OverviewCompanyLocksDataProvider extends BaseDataProvider
    implements ListSelectionListener {
    JPanelOverviewCompanyLocks jPanelOverviewCompanyLocks;
    OverviewBlock overviewBlock;
    /**
     * Starts empty and is replaced by setData; the numbers in table column 0 index into this
     * array, offset by one.
     */
    CompanyLockIf[] companyLocks = new CompanyLockIf[0];
    String[] filteredCompanyNames;

    /**
     * Creates a new instance of OverviewCompanyLocksDataProvider
     */
    public OverviewCompanyLocksDataProvider(TranslationInterface translationInterface,
        DeviceMaster deviceMaster, JPanelOverviewCompanyLocks jPanelOverviewCompanyLocks) {
        super(translationInterface, deviceMaster);
        this.jPanelOverviewCompanyLocks = jPanelOverviewCompanyLocks;
        this.dataPanel = jPanelOverviewCompanyLocks;

        this.overviewBlock = deviceMaster.getOverview();
        setData();
    }

    public void setData() {
        companyLocks = overviewBlock.getCompanyLocks();
        createTableValues();
    }

    /**
     * Screen variant: a four-column table handed to the panel; only the single table is returned.
     */
    public TableValues createTableValues() {
        return createTableValues(false, true)[0];
    }

    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        int colSize = 4;

        // The printed table adds company address and card number, giving six columns instead of
        // four.
        if (print) {
            colSize = 6;
        }

        String[] colHeaders = new String[colSize];
        colHeaders[0] = " ";
        colHeaders[1] = this.translationInterface.getElementText("COMPANY_LOCK_FROM");
        colHeaders[2] = this.translationInterface.getElementText("COMPANY_LOCK_TO");
        colHeaders[3] = this.translationInterface.getElementText("COMPANY_NAME");

        if (print) {
            colHeaders[4] = this.translationInterface.getElementText("COMPANY_ADDRESS");
            colHeaders[5] = this.translationInterface.getElementText("CARD_NUMBER");
        }

        Object[][] values;

        if ((companyLocks != null) && (companyLocks.length > 0)) {
            values = new Object[companyLocks.length][colSize];

            for (int i = 0; i < companyLocks.length; i++) {
                CompanyLockIf companyLock = companyLocks[i];
                // The 1-based row number is stored as text, and companyLockSelected parses it
                // back, so row "3" maps to companyLocks[2]. The lookup goes by this number, not by
                // the row's position.
                values[i][0] = Integer.toString(i + 1);
                // The cast applies before the multiplication, so the seconds become milliseconds
                // in long arithmetic.
                values[i][1] = new Date((long) companyLock.getLockInTime() * 1000);

                // 0xFFFFFFFF marks a lock that is still active
                if (companyLock.getLockOutTime() != 0xFFFFFFFFL) {
                    values[i][2] = new Date((long) companyLock.getLockOutTime() * 1000);
                } else {
                    values[i][2] = "";
                }

                values[i][3] = companyLock.getCompanyName();

                if (print) {
                    values[i][4] = companyLock.getCompanyAddress();
                    // Print only: nation code and converted company card identification share one
                    // cell.
                    values[i][5] = annex1bValueTranslation.getNationAlphaShort(companyLock.getCardIssuingState()) + " / " +
                            deviceMaster.convertCardNumber(companyLock.getCompanyCardIdentification());
                }
            }
        } else {
            // With no locks, ten blank rows give the table an empty grid; their empty first cell
            // makes companyLockSelected do nothing.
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
        // Only the lock-from and lock-to columns get a date renderer; the row-number column gets
        // size 0 and all others keep -1.
        tableCellRenderers[1] = new DateRenderer(globalData.getActLocale());
        tableCellRenderers[2] = new DateRenderer(globalData.getActLocale());
        columnSizes[0] = 0;

        TableValues[] tvs = { new TableValues(values, colHeaders, tableCellRenderers, columnSizes, 1)};
        // Set before the panel reads it back through getSortingOrder below.
        tvs[0].setSortingOrder(false);

        if (setDataValues) {
            this.jPanelOverviewCompanyLocks.setTableValues(tvs[0], 1, tvs[0].getSortingOrder(),
                tableCellRenderers, columnSizes);
            // Registering before the preselection lets a selection event from selectRow(0) reach
            // valueChanged and fill the detail fields.
            this.jPanelOverviewCompanyLocks.addListSelectionListener(this);

            // preselect the first entry
            this.jPanelOverviewCompanyLocks.selectRow(0);
        }

        return tvs;
    }

    @Override
    public String getMainHeadline() {
        return this.translationInterface.getElementText("TITLE_COMPANY_LOCKS");
    }

    @Override
    public String[] getSubHeadlines() {
        String[] retVal = new String[1];

        retVal[0] = getDate(0) + " - " + getDate(1);

        return retVal;
    }

    /**
     * When dateRange is 0, returns the earliest lock-in time that is not zero; for any other
     * value, returns the latest lock-out time that is not 0xFFFFFFFF. Either way the array is
     * scanned from its last element down. For lock-ins 0, 500 and 300 the result is 300; for
     * lock-outs 800 and 0xFFFFFFFF it is 800. The chosen seconds are turned into milliseconds and
     * formatted as medium date and time in the translation interface's locale.
     */
    private String getDate(int dateRange) {
        int noOfDatasets = companyLocks.length - 1;
        long compDateVal = 0;
        long actDateVal = 0;

        if (dateRange == 0) {
            // FROM
            compDateVal = Long.MAX_VALUE;

            while (noOfDatasets >= 0) {
                actDateVal = this.companyLocks[noOfDatasets].getLockInTime();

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
                actDateVal = companyLocks[noOfDatasets].getLockOutTime();

                if (actDateVal > compDateVal) {
                    if (actDateVal != 0xFFFFFFFFL) {
                        compDateVal = actDateVal;
                    }
                }
                noOfDatasets--;
            }
        }

        // The format uses the translation interface's locale, while the table's DateRenderers take
        // the locale from globalData.
        DateFormat df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
                SimpleDateFormat.MEDIUM, this.translationInterface.getActLocale());
        return (df.format(new Date(compDateVal * 1000)));
    }

    public void valueChanged(ListSelectionEvent e) {
        companyLockSelected();
    }

    /**
     * The fields of the datapanel are set, depending on which company lock is selected
     * in the table.
     **/
    protected void companyLockSelected() {
        // Column 0 of the selected row holds the 1-based number written by createTableValues.
        Object obj = jPanelOverviewCompanyLocks.getRowSelectedItem(0);

        // The blank placeholder rows carry an empty string here and are skipped, so parseInt only
        // sees written numbers.
        if ((obj instanceof String) && (((String) obj).length() > 0)) {
            int index = Integer.parseInt((String) obj) - 1;

            // Guards against a number beyond the current lock array, for example after setData has
            // loaded fewer locks.
            if (index < companyLocks.length) {
                CompanyLockIf companyLock =
                    this.companyLocks[index];

                this.jPanelOverviewCompanyLocks.setCompanyLockFrom(getDateTime(
                        companyLock.getLockInTime() * 1000));
                this.jPanelOverviewCompanyLocks.setCompanyLockTo(getDateTime(
                        companyLock.getLockOutTime() * 1000));
                this.jPanelOverviewCompanyLocks.setCardNumber(deviceMaster.convertCardNumber(
                        companyLock.getCompanyCardNumber()));
                this.jPanelOverviewCompanyLocks.setCompanyName(
                    companyLock.getCompanyName());
                this.jPanelOverviewCompanyLocks.setCompanyAddress(
                    companyLock.getCompanyAddress());
                this.jPanelOverviewCompanyLocks.setCardIssuingNation(
                    annex1bValueTranslation.getNationAlphaShort(companyLock.getCardIssuingState()));
            }
        }
    }

    @Override
    public String getFilename() {
        return this.translationInterface.getFilenames("EXP_MASS_OVERVIEW_COMPANY_LOCKS");
    }
}
