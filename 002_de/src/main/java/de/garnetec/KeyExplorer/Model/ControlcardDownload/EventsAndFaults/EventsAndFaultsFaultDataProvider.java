package de.garnetec.KeyExplorer.Model.ControlcardDownload.EventsAndFaults;

import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.EventsAndFaults.JPanelEventsAndFaultsEventsAndFaults;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

/**
 * Data Provider class for faults of the controll card
 */
public class EventsAndFaultsFaultDataProvider extends EventsAndFaultsDataProvider {

    /**
     * construct data provider for faults
     * @param translationInterface translation interface
     * @param cardDataInterface card interface for data access
     * @param jPanelEventsFaultsEventsFaultData panel for displaying data
     */
    public EventsAndFaultsFaultDataProvider(TranslationInterface translationInterface, CardDataInterface cardDataInterface, JPanelEventsAndFaultsEventsAndFaults jPanelEventsFaultsEventsFaultData) {
        // The base constructor leaves cardEventFaults as an empty array, so the fault records must
        // be assigned before setData. If reading them throws, the exception is only logged and
        // setData is not called, so the panel stays unfilled.
        super(translationInterface, cardDataInterface, jPanelEventsFaultsEventsFaultData);
        try {
            this.cardEventFaults = cardDataInterface.getEfFaultsData().getCardFaultData();
            setData();
        } catch (ParsingException ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    @Override
    public String getMainHeadline() {
        return translationInterface.getElementText("TITLE_FAULT_DATA");
    }

    @Override
    public String getFilename(){
        return translationInterface.getFilenames("EXP_MASS_EVENTS_FAULTS_FAULTS");
    }
}
