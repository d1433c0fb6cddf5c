/*
 * Gathers the vehicle identity, the time stamps and the record counts of a vehicle unit download
 * into one row of thirteen strings, and fills an overview summary panel with them. The constructor
 * takes the overview block from the device master and then calls setData, which builds the row
 * through createTableValues and passes each cell to the matching panel setter. Vehicle data,
 * times, company locks and control activities come from the overview block and stay empty without
 * it. Activity days, events, faults, calibrations and speed blocks are asked from the device
 * master directly and default to "0".
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Overview;

import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuEventRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuFaultRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.CompanyLock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.ControlActivity;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewSummary;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

/**
 * Data provider of the overview node of a vehicle unit download: the vehicle,
 * the downloadable period and the number of records of each block.
 */
public class OverviewSummary extends BaseDataProvider {

    JPanelOverviewSummary jPanelOverviewSummary;
    /**
     * May be null; columns 0 to 5, 9 and 10 then stay empty.
     */
    OverviewBlock overviewBlock;

    public OverviewSummary(TranslationInterface translationInterface, DeviceMaster deviceMaster,
                           JPanelOverviewSummary jPanelOverviewSummary) {
        super(translationInterface, deviceMaster);
        this.jPanelOverviewSummary = jPanelOverviewSummary;
        this.dataPanel = jPanelOverviewSummary;
        // Must be set before setData, which reads it through createTableValues.
        this.overviewBlock = deviceMaster.getOverview();
        setData();
    }

    public void setData() {
        // The cast holds because createTableValues builds a String[][]; indexes follow the column
        // header order.
        String[] values = (String[]) createTableValues(false, false)[0].getValues()[0];
        jPanelOverviewSummary.setVin(values[0]);
        jPanelOverviewSummary.setVrnNation(values[1]);
        jPanelOverviewSummary.setVrn(values[2]);
        jPanelOverviewSummary.setCurrentDateTime(values[3]);
        jPanelOverviewSummary.setMinDownloadablePeriod(values[4]);
        jPanelOverviewSummary.setMaxDownloadablePeriod(values[5]);
        jPanelOverviewSummary.setNoOfActivityDays(values[6]);
        jPanelOverviewSummary.setNoOfEvents(values[7]);
        jPanelOverviewSummary.setNoOfFaults(values[8]);
        jPanelOverviewSummary.setNoOfCompanyLocks(values[9]);
        jPanelOverviewSummary.setNoOfControlActivities(values[10]);
        jPanelOverviewSummary.setNoOfCalibrations(values[11]);
        jPanelOverviewSummary.setNoOfSpeedBlocks(values[12]);
    }

    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        String[] colHeaders = new String[] {
            translationInterface.getElementText("VEHICLE_IDENT_NUMBER"),
            translationInterface.getElementText("VEHICLE_REG_NATION"),
            translationInterface.getElementText("VEHICLE_REG_NUMBER"),
            translationInterface.getElementText("CURRENT_DATE_TIME"),
            translationInterface.getElementText("MIN_DONWLOADABLE_PERIOD"),
            translationInterface.getElementText("MAX_DONWLOADABLE_PERIOD"),
            translationInterface.getElementText("NO_OF_ACTIVITY_DAYS"),
            translationInterface.getElementText("NO_OF_EVENTS"),
            translationInterface.getElementText("NO_OF_FAULTS"),
            translationInterface.getElementText("NO_OF_COMPANY_LOCKS"),
            translationInterface.getElementText("NO_OF_CONTROL_ACTIVITIES"),
            translationInterface.getElementText("NO_OF_CALIBRATIONS"),
            translationInterface.getElementText("NO_OF_SPEED_BLOCKS")};

        String[][] values = new String[1][colHeaders.length];
        // Prefills every cell with the empty string, so no cell is null when the overview block is
        // missing or a count is not set.
        for (int i = 0; i < colHeaders.length; i++) {
            values[0][i] = "";
        }
        if (overviewBlock != null) {
            values[0][0] = overviewBlock.getVin();
            values[0][1] = annex1bValueTranslation.getNationAlphaLong(overviewBlock.getVrnNation());
            values[0][2] = overviewBlock.getVrn();
            // Scales the overview times by 1000, from seconds to milliseconds, before formatting
            // them.
            values[0][3] = getDateTime(overviewBlock.getCurrentDateTime() * 1000);
            values[0][4] = getDateTime(overviewBlock.getMinDownloadablePeriod() * 1000);
            values[0][5] = getDateTime(overviewBlock.getMaxDownloadablePeriod() * 1000);
            int companyLocks = 0;
            CompanyLock[] locks = overviewBlock.getCompanyLocks();
            // Counts only locks with a nonzero lock-in time; lock-in times 0, t and 0 give a count
            // of 1. A null array gives 0.
            for (int i = 0; (locks != null) && (i < locks.length); i++) {
                companyLocks += (locks[i].getLockInTime() != 0) ? 1 : 0;
            }
            values[0][9] = Integer.toString(companyLocks);
            int controls = 0;
            ControlActivity[] controlActivities = overviewBlock.getControlActivities();
            // Counts only control activities with a nonzero control time; a null array gives 0.
            for (int i = 0; (controlActivities != null) && (i < controlActivities.length); i++) {
                controls += (controlActivities[i].getControlTime() != 0) ? 1 : 0;
            }
            values[0][10] = Integer.toString(controls);
        }
        try {
            // Without activity blocks the count is "0"; otherwise it is the length of the array of
            // all activities. If reading them throws ActivityOutOfRangeException, the cell is left
            // empty.
            values[0][6] = deviceMaster.hasActivityBlocks() ? Integer.toString(deviceMaster.getAllActivities().length) : "0";
        } catch (ActivityOutOfRangeException ex) {
            values[0][6] = "";
        }
        int events = 0;
        int faults = 0;
        // Without an events and faults block both counts stay 0. Records whose begin time is 0 are
        // not counted.
        if (deviceMaster.hasEventsAndFaults()) {
            VuEventRecord[] vuEventRecords = deviceMaster.getEventsAndFaults().getVuEventRecords();
            for (int i = 0; (vuEventRecords != null) && (i < vuEventRecords.length); i++) {
                events += (vuEventRecords[i].getEventFaultBeginTime() != 0) ? 1 : 0;
            }
            VuFaultRecord[] vuFaultRecords = deviceMaster.getEventsAndFaults().getVuFaultRecords();
            for (int i = 0; (vuFaultRecords != null) && (i < vuFaultRecords.length); i++) {
                faults += (vuFaultRecords[i].getEventFaultBeginTime() != 0) ? 1 : 0;
            }
        }
        // Written outside the check, so these cells always hold a number, possibly "0".
        values[0][7] = Integer.toString(events);
        values[0][8] = Integer.toString(faults);
        // Counts every calibration record without checking its content; "0" when there is no
        // technical data.
        values[0][11] = deviceMaster.hasTechnicalData()
            ? Integer.toString(deviceMaster.getTechnicalData().getCalibrationRecords().length) : "0";
        // Takes the speed block count as reported by the detailed speed data; "0" when there is
        // none.
        values[0][12] = deviceMaster.hasDetailedSpeed()
            ? Integer.toString(deviceMaster.getDetailedSpeed().getNumberOfSpeedBlocks()) : "0";

        // No renderers or column sizes are given for this table.
        return new TableValues[] {new TableValues(values, colHeaders, null, null)};
    }

    @Override
    public String getMainHeadline() {
        return translationInterface.getElementText("OVERVIEW");
    }

    @Override
    public String getFilename() {
        return translationInterface.getFilenames("EXP_MASS_OVERVIEW_SUMMARY");
    }
}
