/*
 * Fills the mass-memory overview common-data panel from the device master's overview block, and
 * builds a one-row table of the same fields for printing or export. The constructor keeps the
 * panel in its own field and in the inherited dataPanel, fetches the overview block, and then
 * calls setData to copy each value into the panel. createTableValues reads the same block again,
 * so panel and table show the same values. Both paths translate them through
 * annex1bValueTranslation and the translation interface. When the block is null, the panel is left
 * untouched and the table gets one blank row.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Overview;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewCommonData;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

public class OverviewCommonDataProvider extends BaseDataProvider {

    /**
     * Typed reference to the panel; the same object is also held in the inherited dataPanel.
     */
    JPanelOverviewCommonData jPanelOverviewCommonData;
    /**
     * Fetched once in the constructor; a null block makes setData do nothing and leaves
     * createTableValues with a blank row.
     */
    OverviewBlock overviewBlock;

    /** Creates a new instance of OverviewCommonDataProvider */
    public OverviewCommonDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster,
                                      JPanelOverviewCommonData jPanelOverviewCommonData) {
        super(translationInterface, deviceMaster);
        this.jPanelOverviewCommonData = jPanelOverviewCommonData;
        this.dataPanel = jPanelOverviewCommonData;

        // Must be assigned before setData below, because setData reads it.
        this.overviewBlock = deviceMaster.getOverview();
        setData();
    }

    public void setData() {
        if (overviewBlock != null) {
            // Update Panel
            jPanelOverviewCommonData.setVin(overviewBlock.getVin());
            jPanelOverviewCommonData.setVrn(overviewBlock.getVrn());
            jPanelOverviewCommonData.setDownloadingCompanyName(overviewBlock.getCompanyName());
            // The block holds times in seconds; multiplying by 1000 gives the milliseconds passed
            // to getDateTime, so 60 becomes 60000.
            jPanelOverviewCommonData.setMinDownloadablePeriod(getDateTime(overviewBlock.getMinDownloadablePeriod() * 1000));
            jPanelOverviewCommonData.setMaxDownloadablePeriod(getDateTime(overviewBlock.getMaxDownloadablePeriod() * 1000));
            jPanelOverviewCommonData.setDownloadingTime(getDateTime(overviewBlock.getDownloadingTime() * 1000));
            jPanelOverviewCommonData.setCurrentDateTime(getDateTime(overviewBlock.getCurrentDateTime() * 1000));
            jPanelOverviewCommonData.setVrnNation(
                annex1bValueTranslation.getNationAlphaLong(overviewBlock.getVrnNation()));
            jPanelOverviewCommonData.setDownloadingCardIssuingNation(
                annex1bValueTranslation.getNationAlphaShort(overviewBlock.getCardIssuingState()));
            jPanelOverviewCommonData.setCardEquipmentType(
                annex1bValueTranslation.getEquipmentType(overviewBlock.getCardType()));

            jPanelOverviewCommonData.setDownloadingCardNumber(
                deviceMaster.convertCardNumber(overviewBlock.getCardDriverIdentification()));
            // A downloading time of zero means no earlier download is recorded, so the panel hides
            // that part.
            jPanelOverviewCommonData.setVisiblePrevDownload(overviewBlock.getDownloadingTime() != 0);

            // Set Card Slots Status
            setCardSlotsStatus();
        }
    }

    /**
     * Splits the slot status byte into two 4-bit card codes: the low nibble is translated first
     * and the high nibble second, joined by " / ". For 0x21 the low code is 1 and the high code is
     * (0x20 >> 4) = 2.
     */
    private void setCardSlotsStatus() {
        int cardSlotsStatus = overviewBlock.getCardSlotStatus();

        String cardStatus = "";
        cardStatus = annex1bValueTranslation.getCardNames((cardSlotsStatus & 0x0F)) + " / ";
        cardStatus += annex1bValueTranslation.getCardNames((cardSlotsStatus & 0xF0) >> 4);

        jPanelOverviewCommonData.setCardSlotStatus(cardStatus);
    }

    @Override
    public String getMainHeadline() {
        return this.translationInterface.getElementText("COMMON_DATA");
    }

    @Override
    public String[] getSubHeadlines() {
        String[] retVal = new String[1];
        retVal[0] = "";
        return retVal;
    }

    @Override
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {

        int colSize = 11;
        String[] colHeaders = new String[colSize];
        colHeaders[0] = this.translationInterface.getElementText("VEHICLE_IDENT_NUMBER");
        colHeaders[1] = this.translationInterface.getElementText("VEHICLE_REG_NATION");
        colHeaders[2] = this.translationInterface.getElementText("VEHICLE_REG_NUMBER");
        colHeaders[3] = this.translationInterface.getElementText("MIN_DONWLOADABLE_PERIOD");
        colHeaders[4] = this.translationInterface.getElementText("MAX_DONWLOADABLE_PERIOD");
        colHeaders[5] = this.translationInterface.getElementText("DOWNLOADING_TIME");
        colHeaders[6] = this.translationInterface.getElementText("CARD_EQUIPMENT_TYPE");
        colHeaders[7] = this.translationInterface.getElementText("CARD_NUMBER");
        colHeaders[8] = this.translationInterface.getElementText("COMPANY_NAME");
        colHeaders[9] = this.translationInterface.getElementText("CURRENT_DATE_TIME");
        colHeaders[10] = this.translationInterface.getElementText("CARD_SLOTS_STATUS");

        // Every cell starts as an empty string, so a null block still yields one blank row instead
        // of null cells.
        Object[][] values = new Object[1][colHeaders.length];
        for (int i = 0; i < colHeaders.length; i++)
            values[0][i] = "";

        if (overviewBlock != null) {
            int row = 0;
            values[row][0] = overviewBlock.getVin();
            values[row][1] = annex1bValueTranslation.getNationAlphaLong(overviewBlock.getVrnNation());
            values[row][2] = overviewBlock.getVrn();
            values[row][3] = getDateTime(overviewBlock.getMinDownloadablePeriod() * 1000);
            values[row][4] = getDateTime(overviewBlock.getMaxDownloadablePeriod() * 1000);
            values[row][5] = getDateTime(overviewBlock.getDownloadingTime() * 1000);
            values[row][6] = annex1bValueTranslation.getEquipmentType(overviewBlock.getCardType());
            // The panel gets nation and card number through separate setters, but the table puts
            // both into one cell as "nation / number".
            values[row][7] = annex1bValueTranslation.getNationAlphaShort(overviewBlock.getCardIssuingState()) + " / " +
                    deviceMaster.convertCardNumber(overviewBlock.getCardDriverIdentification());
            values[row][8] = overviewBlock.getCompanyName();
            values[row][9] = getDateTime(overviewBlock.getCurrentDateTime() * 1000);

            // Card Slot Status
            int cardSlotsStatus = overviewBlock.getCardSlotStatus();
            String cardStatus = "";
            cardStatus = annex1bValueTranslation.getCardNames((cardSlotsStatus & 0x0F)) + " / ";
            cardStatus += annex1bValueTranslation.getCardNames((cardSlotsStatus & 0xF0) >> 4);
            values[row][10] = cardStatus;
        }

        // No renderers or column sizes are passed, because every date cell already holds a
        // formatted string.
        TableValues[] tvs = { new TableValues(values, colHeaders, null, null)};
        return tvs;
    }

    @Override
    public String getFilename() {
        return this.translationInterface.getFilenames("EXP_MASS_OVERVIEW_COMMON");
    }
}
