/*
 * Shows the results of a control card signature check, one status per card section plus a parsing
 * state, both in a panel and as a one-row export table. The constructor stores the checking result
 * and the parsing flag, registers the panel as the inherited dataPanel and calls setData, which
 * writes each status into the panel. getStatusText turns the codes -1, 0 and 1 into the translated
 * UNKNOWN, NOK and OK texts. createTableValues reuses it to build a twelve-column row whose last
 * column holds the parsing state. A null checking result shows UNKNOWN in the panel but blank
 * cells in the table.
 */
package de.garnetec.KeyExplorer.Model.ControlcardDownload.Common;

import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.Overview.JPanelSignatureChecking;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;
import de.garnetec.annex1b.signature.CheckingResultControlCard;

/**
 * Data Provider class to set checking result from last signature checking
 */
public class SignatureCheckDataProvider extends BaseDataProvider{

    /**
     * Panel that setData writes into; the constructor also stores the same object as dataPanel.
     */
    JPanelSignatureChecking jPanelSignatureChecking;
    /**
     * Per-section checking results; may be null, in which case no section result is available and
     * both setData and createTableValues take their fallback paths.
     */
    private CheckingResultControlCard checkingResultControlCard = null;
    /**
     * Whether the card data parsed successfully; it drives the parsing-state field and the last
     * table column independently of whether a checking result exists.
     */
    private boolean parsingOK = false;

    public SignatureCheckDataProvider(TranslationInterface translationInterface, CardDataInterface cardDataInterface,
                                       JPanelSignatureChecking jPanelSignatureChecking, CheckingResultControlCard checkingResultControlCard, boolean parsingOK) {
        super(translationInterface, cardDataInterface);
        this.checkingResultControlCard = checkingResultControlCard;
        this.jPanelSignatureChecking = jPanelSignatureChecking;
        this.dataPanel = jPanelSignatureChecking;
        // All three fields are assigned before setData runs, because setData reads the result, the
        // panel and the flag; calling it earlier would dereference a null panel.
        this.parsingOK = parsingOK;
        setData();
    }

    /**
     * Fills the eleven section fields of the panel from the checking result, then sets the parsing
     * state last.
     */
    public void setData(){
        // Each getter returns a code that getStatusText maps; a code outside -1 to 1 leaves that
        // field showing an empty string.
        if(checkingResultControlCard != null) {
            jPanelSignatureChecking.setApplicationIdentification(getStatusText(checkingResultControlCard.getApplicationIdentificationCheckingResult()));
            jPanelSignatureChecking.setDownloadDriver(getStatusText(checkingResultControlCard.getCardDownloadDriverCheckingResult()));
            jPanelSignatureChecking.setSpecificCondition(getStatusText(checkingResultControlCard.getSpecificConditionsCheckingResult()));
            jPanelSignatureChecking.setCurrentUsage(getStatusText(checkingResultControlCard.getCurrentUsageCheckingResult()));
            jPanelSignatureChecking.setDriverActivity(getStatusText(checkingResultControlCard.getDriverActivityDataCheckingResult()));
            jPanelSignatureChecking.setVehicleUsed(getStatusText(checkingResultControlCard.getVehicleUsedCheckingResult()));
            jPanelSignatureChecking.setDrivingLicenseInfo(getStatusText(checkingResultControlCard.getDrivingLicenseInfoCheckingResult()));
            jPanelSignatureChecking.setEventsData(getStatusText(checkingResultControlCard.getEventsCheckingResult()));
            jPanelSignatureChecking.setFaultData(getStatusText(checkingResultControlCard.getFaultsCheckingResult()));
            jPanelSignatureChecking.setIdentification(getStatusText(checkingResultControlCard.getIdentificationCheckingResult()));
            jPanelSignatureChecking.setPlaces(getStatusText(checkingResultControlCard.getPlacesCheckingResult()));

        }
        else{
            // Without a result every section shows the translated UNKNOWN text, looked up once and
            // reused for all fields.
            String text = getStatusText(-1);
            jPanelSignatureChecking.setApplicationIdentification(text);
            jPanelSignatureChecking.setDownloadDriver(text);
            jPanelSignatureChecking.setSpecificCondition(text);
            jPanelSignatureChecking.setCurrentUsage(text);
            jPanelSignatureChecking.setDriverActivity(text);
            jPanelSignatureChecking.setVehicleUsed(text);
            jPanelSignatureChecking.setDrivingLicenseInfo(text);
            jPanelSignatureChecking.setEventsData(text);
            jPanelSignatureChecking.setFaultData(text);
            jPanelSignatureChecking.setIdentification(text);
            jPanelSignatureChecking.setPlaces(text);
            jPanelSignatureChecking.setParsingState(text);
        }
        // Runs after both branches, so the parsing state written in the null branch is always
        // replaced here by OK or NOK.
        if (parsingOK) {
        	jPanelSignatureChecking.setParsingState(getStatusText(1));
        }
        else {
        	jPanelSignatureChecking.setParsingState(getStatusText(0));
        }
    }

    /**
     * get the text of the check result depending on the given result
     * @param result check result: -1 unknown, 0 not ok, 1 ok
     * @return translated status text, empty for other values
     */
    private String getStatusText( int result){
        // Stays empty when the result matches none of the cases; for example, a result of 2
        // returns an empty string.
        String retVal = "";
        switch (result){
            case -1:
                retVal = translationInterface.getElementText("UNKNOWN");
                break;

            case 0:
                retVal = translationInterface.getElementText("NOK");
                break;

            case 1:
                retVal = translationInterface.getElementText("OK");
                break;
        }
        return retVal;
    }

    public String getMainHeadline() {
        return translationInterface.getElementText("SIGNATURE_CHECK_RESULTS");
    }

    /**
     * Returns a one-element array holding an empty string, so there is no date range line for
     * these results.
     */
    public String[] getSubHeadlines() {
        String[] retVal = new String[1];
        retVal[0] = "";
        return retVal;
    }

    public String getFilename(){
        return translationInterface.getFilenames("EXP_CARD_SIGNATURE_CHECK");
    }

    public TableValues[] createTableValues(boolean print, boolean setDataValues) {
        // Eleven section columns plus the parsing state; index 11 must stay the parsing state to
        // match the assignment further down.
        int colSize = 12;

        String[] colHeaders = new String[colSize];
        
        colHeaders[0] = translationInterface.getElementText("SIGN_APPLICATION_IDENTIFICATION");
        colHeaders[1] = translationInterface.getElementText("SIGN_DOWNLOAD_DRIVER");
        colHeaders[2] = translationInterface.getElementText("SIGN_SPECIFIC_COND");
        colHeaders[3] = translationInterface.getElementText("SIGN_CURRENT_USAGE");
        colHeaders[4] = translationInterface.getElementText("SIGN_DRIVER_ACTIVITY");
        colHeaders[5] = translationInterface.getElementText("SIGN_VEHICLE_USED");
        colHeaders[6] = translationInterface.getElementText("SIGN_DRIVING_LICENSE_INFO");
        colHeaders[7] = translationInterface.getElementText("SIGN_EVENTS_DATA");
        colHeaders[8] = translationInterface.getElementText("SIGN_FAULTS_DATA");
        colHeaders[9] = translationInterface.getElementText("SIGN_IDENTIFICATION");
        colHeaders[10] = translationInterface.getElementText("SIGN_PLACES");
        colHeaders[11] = translationInterface.getElementText("PARSING_STATE");
        
        // A single row, because one signature check yields one set of results.
        Object[][] values = new Object[1][colHeaders.length];
        
        // Pre-filled with empty strings so that a null checking result leaves blank cells instead
        // of null entries.
        for (int i=0; i<colHeaders.length; i++) {
        	values[0][i] = "";
        }
        
        if (checkingResultControlCard!=null) {
        
	        values[0][0] = getStatusText(checkingResultControlCard.getApplicationIdentificationCheckingResult());
	        values[0][1] = getStatusText(checkingResultControlCard.getCardDownloadDriverCheckingResult());
	        values[0][2] = getStatusText(checkingResultControlCard.getSpecificConditionsCheckingResult());
	        values[0][3] = getStatusText(checkingResultControlCard.getCurrentUsageCheckingResult());
	        values[0][4] = getStatusText(checkingResultControlCard.getDriverActivityDataCheckingResult());
	        values[0][5] = getStatusText(checkingResultControlCard.getVehicleUsedCheckingResult());
	        values[0][6] = getStatusText(checkingResultControlCard.getDrivingLicenseInfoCheckingResult());
	        values[0][7] = getStatusText(checkingResultControlCard.getEventsCheckingResult());
	        values[0][8] = getStatusText(checkingResultControlCard.getFaultsCheckingResult());
	        values[0][9] = getStatusText(checkingResultControlCard.getIdentificationCheckingResult());
	        values[0][10] = getStatusText(checkingResultControlCard.getPlacesCheckingResult());
        }
        
        // The parsing-state column is filled whether or not a checking result exists; for example,
        // a null result with parsingOK true gives eleven blank cells followed by OK.
        if (parsingOK) {
        	values[0][11] = getStatusText(1);
        }
        else {
        	values[0][11] = getStatusText(0);
        }
        
        // No cell renderers or column sizes are supplied for this table, unlike the events and
        // faults table.
        TableValues tvs[] = new TableValues[]{new TableValues(values, colHeaders, null, null)};
        return tvs;
    }
    
}
