/*
 * Fills the events-and-faults summary panel and builds a one-row export table from the events and
 * faults block of a downloaded device. The constructor takes the block and its event and fault
 * record arrays from the device master, then calls setData, so the panel is filled once when the
 * object is built. Both setData and createTableValues pick the latest event and the latest fault
 * by scanning for the greatest begin time. For each, they format the four slot card numbers with
 * their nations, plus the purpose, begin and end times and description. Overspeed times appear
 * only when the last control time is positive. The inherited translation objects, getDateTime,
 * isCorrectString and dataPanel come from BaseDataProvider.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults;

import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuEventRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuFaultRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.EventsAndFaultsBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsFaultsSummary;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

public class EventsAndFaultsSummaryDataProvider extends BaseDataProvider {
    /**
     * Holds the panel under its concrete type so that its summary-specific setters can be called;
     * the constructor also stores the same object in the inherited dataPanel.
     */
    protected JPanelEventsFaultsSummary jPanelEventsFaultsSummary;
    /**
     * Read once in the constructor; setData and createTableValues query it again for the overspeed
     * times on every call.
     */
    protected EventsAndFaultsBlock eventsAndFaultsBlock;
    /**
     * Cached from the block; the index returned by getLatestVuEventRecord points into this array,
     * and the fault array below pairs with getLatestVuFaultRecord in the same way.
     */
    private VuEventRecord[] vuEventRecords;
    private VuFaultRecord[] vuFaultRecords;

    public EventsAndFaultsSummaryDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelEventsFaultsSummary jPanelEventsFaultsSummary) {
        super(translationInterface, deviceMaster);
        this.jPanelEventsFaultsSummary = jPanelEventsFaultsSummary;
        // The base class sees the panel only through dataPanel, so this assignment links the two
        // views of one object.
        this.dataPanel = jPanelEventsFaultsSummary;


        // The block must not be null, because the next two lines call methods on it straight away.
        this.eventsAndFaultsBlock = deviceMaster.getEventsAndFaults();


        // Both arrays must be assigned before setData runs, since setData reads them through the
        // latest-record lookups.
        this.vuEventRecords = this.eventsAndFaultsBlock.getVuEventRecords();
        this.vuFaultRecords = this.eventsAndFaultsBlock.getVuFaultRecords();

        // Called last, after every field is set, so the panel shows the downloaded data as soon as
        // the provider exists.
        this.setData();
    }

    /**
     * Writes the latest event, the latest fault and the overspeed times into the panel. Each of
     * the three groups is shown or hidden on its own, depending on whether data for it exists.
     */
    protected void setData() {
        // A value of -1 from either lookup means no usable record, which hides the matching
        // sub-panel.
        int latestVuEventRecordId = this.getLatestVuEventRecord();
        int latestVuEventFaultRecordId = this.getLatestVuFaultRecord();

        if (latestVuEventRecordId >= 0) {
            VuEventRecord vuEventRecord = this.vuEventRecords[latestVuEventRecordId];

            // Each slot's card number and nation are filled only when isCorrectString accepts the
            // card identification. Otherwise both fields are set to empty strings, so the panel
            // shows blanks instead of what it held before.
            if (this.isCorrectString(vuEventRecord.getFullCardIdentificationDriverSlotBegin())) {
                this.jPanelEventsFaultsSummary.setSlot1BeginEvent(this.deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationDriverSlotBegin()));
                this.jPanelEventsFaultsSummary.setCardNationSlot1BeginEvent(this.annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateDriverSlotBegin()));
            } else {
                this.jPanelEventsFaultsSummary.setSlot1BeginEvent("");
                this.jPanelEventsFaultsSummary.setCardNationSlot1BeginEvent("");
            }

            if (this.isCorrectString(vuEventRecord.getFullCardIdentificationDriverSlotEnd())) {
                this.jPanelEventsFaultsSummary.setSlot1EndEvent(this.deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationDriverSlotEnd()));
                this.jPanelEventsFaultsSummary.setCardNationSlot1EndEvent(this.annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateDriverSlotEnd()));
            } else {
                this.jPanelEventsFaultsSummary.setSlot1EndEvent("");
                this.jPanelEventsFaultsSummary.setCardNationSlot1EndEvent("");
            }

            if (this.isCorrectString(vuEventRecord.getFullCardIdentificationCodriverSlotBegin())) {
                this.jPanelEventsFaultsSummary.setSlot2BeginEvent(this.deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationCodriverSlotBegin()));
                this.jPanelEventsFaultsSummary.setCardNationSlot2BeginEvent(this.annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateCodriverSlotBegin()));
            } else {
                this.jPanelEventsFaultsSummary.setSlot2BeginEvent("");
                this.jPanelEventsFaultsSummary.setCardNationSlot2BeginEvent("");
            }

            if (this.isCorrectString(vuEventRecord.getFullCardIdentificationCodriverSlotEnd())) {
                this.jPanelEventsFaultsSummary.setSlot2EndEvent(this.deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationCodriverSlotEnd()));
                this.jPanelEventsFaultsSummary.setCardNationSlot2EndEvent(this.annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateCodriverSlotEnd()));
            } else {
                this.jPanelEventsFaultsSummary.setSlot2EndEvent("");
                this.jPanelEventsFaultsSummary.setCardNationSlot2EndEvent("");
            }

            // The purpose and the description are raw codes turned into text by the annex 1B
            // translation.
            this.jPanelEventsFaultsSummary.setPurposeEvent(this.annex1bValueTranslation.getEventFaultPurpose(vuEventRecord.getEventFaultRecordPurpose()));
            // The stored begin and end values are multiplied by 1000 before formatting; for
            // example, a begin time of 60 becomes 60000. The long literal keeps the product in
            // long arithmetic.
            this.jPanelEventsFaultsSummary.setBeginTimeLastEvent(this.getDateTime(vuEventRecord.getEventFaultBeginTime() * 1000L));
            this.jPanelEventsFaultsSummary.setEndTimeLastEvent(this.getDateTime(vuEventRecord.getEventFaultEndTime() * 1000L));
            this.jPanelEventsFaultsSummary.setDescriptionLastEvent(this.annex1bValueTranslation.getEventFaultDescription(vuEventRecord.getEventFaultType()));
            // Made visible only after all event fields are set; with no valid event record, the
            // else branch hides the whole events area instead.
            this.jPanelEventsFaultsSummary.setVisibleEventsPanel(true);
        } else {
            this.jPanelEventsFaultsSummary.setVisibleEventsPanel(false);
        }
        // Mirrors the event branch field for field, using the latest fault record and the Fault
        // setters.
        if (latestVuEventFaultRecordId >= 0) {
            VuFaultRecord vuFaultRecord = this.vuFaultRecords[latestVuEventFaultRecordId];

            if (this.isCorrectString(vuFaultRecord.getFullCardIdentificationDriverSlotBegin())) {
                this.jPanelEventsFaultsSummary.setSlot1BeginFault(this.deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationDriverSlotBegin()));
                this.jPanelEventsFaultsSummary.setCardNationSlot1BeginFault(this.annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateDriverSlotBegin()));
            } else {
                this.jPanelEventsFaultsSummary.setSlot1BeginFault("");
                this.jPanelEventsFaultsSummary.setCardNationSlot1BeginFault("");
            }

            if (this.isCorrectString(vuFaultRecord.getFullCardIdentificationDriverSlotEnd())) {
                this.jPanelEventsFaultsSummary.setSlot1EndFault(this.deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationDriverSlotEnd()));
                this.jPanelEventsFaultsSummary.setCardNationSlot1EndFault(this.annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateDriverSlotEnd()));
            } else {
                this.jPanelEventsFaultsSummary.setSlot1EndFault("");
                this.jPanelEventsFaultsSummary.setCardNationSlot1EndFault("");
            }

            if (this.isCorrectString(vuFaultRecord.getFullCardIdentificationCodriverSlotBegin())) {
                this.jPanelEventsFaultsSummary.setSlot2BeginFault(this.deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationCodriverSlotBegin()));
                this.jPanelEventsFaultsSummary.setCardNationSlot2BeginFault(this.annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateCodriverSlotBegin()));
            } else {
                this.jPanelEventsFaultsSummary.setSlot2BeginFault("");
                this.jPanelEventsFaultsSummary.setCardNationSlot2BeginFault("");
            }

            if (this.isCorrectString(vuFaultRecord.getFullCardIdentificationCodriverSlotEnd())) {
                this.jPanelEventsFaultsSummary.setSlot2EndFault(this.deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationCodriverSlotEnd()));
                this.jPanelEventsFaultsSummary.setCardNationSlot2EndFault(this.annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateCodriverSlotEnd()));
            } else {
                this.jPanelEventsFaultsSummary.setSlot2EndFault("");
                this.jPanelEventsFaultsSummary.setCardNationSlot2EndFault("");
            }

            this.jPanelEventsFaultsSummary.setPurposeFault(this.annex1bValueTranslation.getEventFaultPurpose(vuFaultRecord.getEventFaultRecordPurpose()));
            this.jPanelEventsFaultsSummary.setBeginTimeLastFault(this.getDateTime(vuFaultRecord.getEventFaultBeginTime() * 1000L));
            this.jPanelEventsFaultsSummary.setEndTimeLastFault(this.getDateTime(vuFaultRecord.getEventFaultEndTime() * 1000L));
            this.jPanelEventsFaultsSummary.setDescriptionLastFault(this.annex1bValueTranslation.getEventFaultDescription(vuFaultRecord.getEventFaultType()));
            this.jPanelEventsFaultsSummary.setVisibleFaultsPanel(true);
        } else {
            this.jPanelEventsFaultsSummary.setVisibleFaultsPanel(false);
        }

        // The overspeed area appears only when the last control time is above zero. The
        // first-overspeed time is then shown next to it, even if that value is itself zero.
        if (this.eventsAndFaultsBlock.getLastOverspeedControlTime() > 0L) {
            this.jPanelEventsFaultsSummary.setFirstOverspeedSince(this.getDateTime(this.eventsAndFaultsBlock.getFirstOverspeedSince() * 1000L));
            this.jPanelEventsFaultsSummary.setLastOverspeedControl(this.getDateTime(this.eventsAndFaultsBlock.getLastOverspeedControlTime() * 1000L));
            this.jPanelEventsFaultsSummary.setVisibleOverspeedingPanel(true);
        } else {
            this.jPanelEventsFaultsSummary.setVisibleOverspeedingPanel(false);
        }
    }

    /**
     * Returns the index of the event record with the largest begin time, or -1. Only begin times
     * above zero count, and a tie keeps the first index because the comparison is strict. For
     * begin times [50, -1, 80, 80], the scan keeps 0, skips 1, takes 2 and keeps 2, so it returns
     * 2. A null or empty array returns -1, as does an array where every begin time is zero or
     * negative.
     */
    private int getLatestVuEventRecord() {
        int retVal = -1;
        // Any exception during the scan is logged and not rethrown. The method then returns the
        // best index found before the failing element, or -1 if there was none.
        try {
            if (this.vuEventRecords != null && this.vuEventRecords.length > 0) {
                // Starting at 0 is what excludes records whose begin time is zero or negative.
                long latestEntry = 0L;
                for (int i = 0; i < this.vuEventRecords.length; i++) {
                    if (this.vuEventRecords[i].getEventFaultBeginTime() > latestEntry && this.vuEventRecords[i].getEventFaultBeginTime() != -1L) {
                        latestEntry = this.vuEventRecords[i].getEventFaultBeginTime();
                        retVal = i;
                    }
                }
            }
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }

        return retVal;
    }

    /**
     * Uses the same selection rule as getLatestVuEventRecord, applied to the fault records. It has
     * no try/catch, so an exception raised by a record goes to the caller, which is either the
     * constructor path through setData or createTableValues.
     */
    private int getLatestVuFaultRecord() {
        int retVal = -1;

        if (this.vuFaultRecords != null && this.vuFaultRecords.length > 0) {
            long latestEntry = 0L;
            for (int i = 0; i < this.vuFaultRecords.length; i++) {
                if (this.vuFaultRecords[i].getEventFaultBeginTime() > latestEntry && this.vuFaultRecords[i].getEventFaultBeginTime() != -1L) {
                    latestEntry = this.vuFaultRecords[i].getEventFaultBeginTime();
                    retVal = i;
                }
            }
        }

        return retVal;
    }

    /**
     * The headline text comes from the translation table under a fixed key.
     */
    @Override
    public String getMainHeadline() {
        return this.translationInterface.getElementText("TITLE_EVENTS_FAULTS_SUMMARY");
    }

    /**
     * Returns exactly one sub-headline, and it is empty, matching the single table built by
     * createTableValues.
     */
    @Override
    public String[] getSubHeadlines() {
        String[] retVal = new String[1];
        retVal[0] = "";
        return retVal;
    }

    /**
     * Builds one table with one row that holds the same data setData puts into the panel. Here
     * each card cell joins the nation and the card number into a single string.
     */
    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        // 18 columns: indices 0 to 7 for the latest event, 8 to 15 for the latest fault, and 16
        // and 17 for the overspeed times.
        int colSize = 18;

        String[] colHeaders = new String[colSize];

        colHeaders[0] = this.translationInterface.getElementText("EVENT_CARD_NUMBER_SLOT1_BEGIN");
        colHeaders[1] = this.translationInterface.getElementText("EVENT_CARD_NUMBER_SLOT1_END");
        colHeaders[2] = this.translationInterface.getElementText("EVENT_CARD_NUMBER_SLOT2_BEGIN");
        colHeaders[3] = this.translationInterface.getElementText("EVENT_CARD_NUMBER_SLOT2_END");
        colHeaders[4] = this.translationInterface.getElementText("EVENT_PURPOSE");
        colHeaders[5] = this.translationInterface.getElementText("EVENT_BEGIN_TIME");
        colHeaders[6] = this.translationInterface.getElementText("EVENT_END_TIME");
        colHeaders[7] = this.translationInterface.getElementText("EVENT_DESCRIPTION");
        colHeaders[8] = this.translationInterface.getElementText("FAULT_CARD_NUMBER_SLOT1_BEGIN");
        colHeaders[9] = this.translationInterface.getElementText("FAULT_CARD_NUMBER_SLOT1_END");
        colHeaders[10] = this.translationInterface.getElementText("FAULT_CARD_NUMBER_SLOT2_BEGIN");
        colHeaders[11] = this.translationInterface.getElementText("FAULT_CARD_NUMBER_SLOT2_END");
        colHeaders[12] = this.translationInterface.getElementText("FAULT_PURPOSE");
        colHeaders[13] = this.translationInterface.getElementText("FAULT_BEGIN_TIME");
        colHeaders[14] = this.translationInterface.getElementText("FAULT_END_TIME");
        colHeaders[15] = this.translationInterface.getElementText("FAULT_DESCRIPTION");
        colHeaders[16] = this.translationInterface.getElementText("OVERSPEED_LAST_CONTROL");
        colHeaders[17] = this.translationInterface.getElementText("OVERSPEED_FIRST_SINCE");

        // The cells start as empty strings, so a missing event, fault or overspeed value leaves
        // blanks instead of nulls in the exported row.
        Object[][] values = new Object[1][colHeaders.length];
        for (int i = 0; i < colHeaders.length; i++) {
            values[0][i] = "";
        }

        // The latest records are looked up again on every call instead of being cached, so the
        // result follows whatever the cached arrays hold now.
        int latestVuEventRecordId = this.getLatestVuEventRecord();
        int latestVuEventFaultRecordId = this.getLatestVuFaultRecord();

        if (latestVuEventRecordId >= 0) {
            VuEventRecord vuEventRecord = this.vuEventRecords[latestVuEventRecordId];

            // The cell text is "nation / card number"; for nation text N and converted number C,
            // the cell reads "N / C". If isCorrectString rejects the identification, the cell
            // stays empty.
            if (this.isCorrectString(vuEventRecord.getFullCardIdentificationDriverSlotBegin())) {
                values[0][0] = this.annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateDriverSlotBegin())
                        + " / " + this.deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationDriverSlotBegin());
            }

            if (this.isCorrectString(vuEventRecord.getFullCardIdentificationDriverSlotEnd())) {
                values[0][1] = this.annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateDriverSlotEnd())
                        + " / " + this.deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationDriverSlotEnd());
            }

            if (this.isCorrectString(vuEventRecord.getFullCardIdentificationCodriverSlotBegin())) {
                values[0][2] = this.annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateCodriverSlotBegin())
                        + " / " + this.deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationCodriverSlotBegin());
            }

            if (this.isCorrectString(vuEventRecord.getFullCardIdentificationCodriverSlotEnd())) {
                values[0][3] = this.annex1bValueTranslation.getNationAlphaShort(vuEventRecord.getCardIssuingMemberstateCodriverSlotEnd())
                        + " / " + this.deviceMaster.convertCardNumber(vuEventRecord.getFullCardIdentificationCodriverSlotEnd());
            }

            // The columns after the four card cells follow the header order: purpose, begin time,
            // end time, description. Both times are scaled by 1000, as in setData.
            values[0][4] = this.annex1bValueTranslation.getEventFaultPurpose(vuEventRecord.getEventFaultRecordPurpose());
            values[0][5] = this.getDateTime(vuEventRecord.getEventFaultBeginTime() * 1000L);
            values[0][6] = this.getDateTime(vuEventRecord.getEventFaultEndTime() * 1000L);
            values[0][7] = this.annex1bValueTranslation.getEventFaultDescription(vuEventRecord.getEventFaultType());
        }
        // Fills columns 8 to 15 from the latest fault record, using the same layout as the event
        // columns.
        if (latestVuEventFaultRecordId >= 0) {
            VuFaultRecord vuFaultRecord = this.vuFaultRecords[latestVuEventFaultRecordId];

            if (this.isCorrectString(vuFaultRecord.getFullCardIdentificationDriverSlotBegin())) {
                values[0][8] = this.annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateDriverSlotBegin())
                        + " / " + this.deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationDriverSlotBegin());
            }

            if (this.isCorrectString(vuFaultRecord.getFullCardIdentificationDriverSlotEnd())) {
                values[0][9] = this.annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateDriverSlotEnd())
                        + " / " + this.deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationDriverSlotEnd());
            }

            if (this.isCorrectString(vuFaultRecord.getFullCardIdentificationCodriverSlotBegin())) {
                values[0][10] = this.annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateCodriverSlotBegin())
                        + " / " + this.deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationCodriverSlotBegin());
            }

            if (this.isCorrectString(vuFaultRecord.getFullCardIdentificationCodriverSlotEnd())) {
                values[0][11] = this.annex1bValueTranslation.getNationAlphaShort(vuFaultRecord.getCardIssuingMemberstateCodriverSlotEnd())
                        + " / " + this.deviceMaster.convertCardNumber(vuFaultRecord.getFullCardIdentificationCodriverSlotEnd());
            }

            values[0][12] = this.annex1bValueTranslation.getEventFaultPurpose(vuFaultRecord.getEventFaultRecordPurpose());
            values[0][13] = this.getDateTime(vuFaultRecord.getEventFaultBeginTime() * 1000L);
            values[0][14] = this.getDateTime(vuFaultRecord.getEventFaultEndTime() * 1000L);
            values[0][15] = this.annex1bValueTranslation.getEventFaultDescription(vuFaultRecord.getEventFaultType());
        }

        // The column order here is last control first (16), then first overspeed (17), matching
        // the headers. This is the reverse of the order in which setData calls the panel setters.
        if (this.eventsAndFaultsBlock.getLastOverspeedControlTime() > 0L) {
            values[0][16] = this.getDateTime(this.eventsAndFaultsBlock.getLastOverspeedControlTime() * 1000L);
            values[0][17] = this.getDateTime(this.eventsAndFaultsBlock.getFirstOverspeedSince() * 1000L);
        }

        // Wraps the single row and its headers into a one-element array, passing null for the
        // other two TableValues arguments.
        TableValues[] tvs = new TableValues[]{new TableValues(values, colHeaders, null, null)};

        return tvs;
    }

    /**
     * The export filename is looked up in the translation table under a fixed key.
     */
    @Override
    public String getFilename() {
        return this.translationInterface.getFilenames("EXP_MASS_EVENTS_FAULTS_SUMMARY");
    }
}
