package de.garnetec.KeyExplorer.Model.ControlcardDownload.EventsAndFaults;

import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.KeyExplorer.GUI.Panels.ControlCard.EventsAndFaults.JPanelEventsAndFaultsEventsAndFaults;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

/**
 * Data Provider class for events of the controll card
 */
public class EventsAndFaultsEventDataProvider extends EventsAndFaultsDataProvider {

    /**
     * construct data provider for events
     * @param translationInterface translation interface
     * @param cardDataInterface card interface for data access
     * @param jPanelEventsFaultsEventsFaultData panel for displaying data
     */
    public EventsAndFaultsEventDataProvider(TranslationInterface translationInterface, CardDataInterface cardDataInterface, JPanelEventsAndFaultsEventsAndFaults jPanelEventsFaultsEventsFaultData) {
        // The base constructor leaves cardEventFaults as an empty array, so the event records must
        // be assigned before setData. If reading them throws, the exception is only logged and
        // setData is not called, so the panel stays unfilled.
        super(translationInterface, cardDataInterface, jPanelEventsFaultsEventsFaultData);
        try {
            this.cardEventFaults = cardDataInterface.getEfEventsData().getCardEventData();
            setData();
        } catch (ParsingException ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    @Override
    public String getMainHeadline() {
        return translationInterface.getElementText("TITLE_EVENT_DATA");
    }

    @Override
    public String getFilename(){
        return translationInterface.getFilenames("EXP_CARD_EVENTS_FAULTS_EVENT");
    }
}
