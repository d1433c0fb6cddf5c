/*
 * Turns the result of a mass memory signature check and a parsing flag into one row of six
 * translated status texts, and shows them on a signature checking panel. The constructor stores
 * its inputs and calls setData. setData builds the row through createTableValues and hands each
 * cell to the panel setter that matches its column. getMainHeadline and getFilename return
 * translated texts looked up by fixed keys.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common;

import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelSignatureChecking;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.annex1b.signature.CheckingResultMassmemory;

/**
 * Data Provider class to set checking result from last signature checking
 * of a vehicle unit download
 */
public class SignatureCheckDataProvider extends BaseDataProvider {

    /**
     * Panel that setData fills; the constructor also registers it as the base class's dataPanel.
     */
    JPanelSignatureChecking jPanelSignatureChecking;
    /**
     * Null means no check result; the five block columns then keep the default text for -1.
     */
    private CheckingResultMassmemory checkingResultMassmemory = null;
    private boolean parsingOK = false;

    /**
     * The fields must be assigned before setData, because setData reads them through
     * createTableValues; building the provider fills the panel at once.
     */
    public SignatureCheckDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster,
                                      JPanelSignatureChecking jPanelSignatureChecking,
                                      CheckingResultMassmemory checkingResultMassmemory, boolean parsingOK) {
        super(translationInterface, deviceMaster);
        this.checkingResultMassmemory = checkingResultMassmemory;
        this.jPanelSignatureChecking = jPanelSignatureChecking;
        this.dataPanel = jPanelSignatureChecking;
        this.parsingOK = parsingOK;
        setData();
    }

    public void setData() {
        // Takes the first and only row of the first table; the cast holds because
        // createTableValues builds a String[][]. Indexes 0 to 5 follow the column header order.
        String[] values = (String[]) createTableValues(false, false)[0].getValues()[0];
        jPanelSignatureChecking.setOverview(values[0]);
        jPanelSignatureChecking.setActivities(values[1]);
        jPanelSignatureChecking.setEventsAndFaults(values[2]);
        jPanelSignatureChecking.setDetailedSpeed(values[3]);
        jPanelSignatureChecking.setTechnicalData(values[4]);
        jPanelSignatureChecking.setParsingState(values[5]);
    }

    /**
     * get the text of the check result depending on the given result
     * @param result check result: -1 unknown, 0 not ok, 1 ok
     * @return translated status text, empty for other values
     */
    private String getStatusText(int result) {
        // Any value other than the three constants leaves the empty string.
        String retVal = "";
        switch (result) {
            case CheckingResultMassmemory.CHECKING_STATE_NOT_CHECKED:
                retVal = translationInterface.getElementText("UNKNOWN");
                break;
            case CheckingResultMassmemory.CHECKING_STATE_CHECKED_NOK:
                retVal = translationInterface.getElementText("NOK");
                break;
            case CheckingResultMassmemory.CHECKING_STATE_CHECKED_OK:
                retVal = translationInterface.getElementText("OK");
                break;
        }
        return retVal;
    }

    public String getMainHeadline() {
        return translationInterface.getElementText("SIGNATURE_CHECK_RESULTS");
    }

    public String getFilename() {
        return translationInterface.getFilenames("EXP_MASS_SIGNATURE_CHECK");
    }

    /**
     * Neither flag is read here: the same single row is built for every call.
     */
    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        String[] colHeaders = new String[] {
            translationInterface.getElementText("OVERVIEW"),
            translationInterface.getElementText("ACTIVITIES"),
            translationInterface.getElementText("EVENTS_AND_FAULTS"),
            translationInterface.getElementText("DETAILED_SPEED"),
            translationInterface.getElementText("TECHNICAL_DATA"),
            translationInterface.getElementText("PARSING_STATE")};

        // One row with one cell per header, six in all.
        String[][] values = new String[1][colHeaders.length];
        // Only the five block columns get the -1 default; column 5 is set unconditionally further
        // down.
        for (int i = 0; i < 5; i++) {
            values[0][i] = getStatusText(-1);
        }
        if (checkingResultMassmemory != null) {
            values[0][0] = getStatusText(checkingResultMassmemory.getOverviewBlockCheckingResult());
            values[0][1] = getStatusText(checkingResultMassmemory.getActivityBlockCheckingResult());
            values[0][2] = getStatusText(checkingResultMassmemory.getEventsAndFaultsBlockCheckingResult());
            values[0][3] = getStatusText(checkingResultMassmemory.getDetailedSpeedBlockCheckingResult());
            values[0][4] = getStatusText(checkingResultMassmemory.getTechnicalBlockCheckingResult());
        }
        // Maps the flag to 1 or 0 and then to text, so the parsing column is filled even when
        // there is no check result.
        values[0][5] = getStatusText(parsingOK ? 1 : 0);

        // No cell renderers or column sizes are given for this table.
        return new TableValues[] {new TableValues(values, colHeaders, null, null)};
    }
}
