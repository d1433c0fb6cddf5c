/*
 * Converts numeric transfer status codes into text keys and passes each one, as a StatusEvent, to
 * every registered listener in registration order. The handler registers itself first, in its
 * constructor, so each status is also logged at FINEST level. stati is the two-int entry point
 * whose form matches the string returned by defineSignature, and it forwards to setStatus. Only
 * code 51 embeds its data value, between percent signs, which is the form
 * AbstractManageDataTransfer.statusArrived parses into a date.
 */
package de.garnetec.Devices.DigitalTachograph.Common.DtcoHal;

import com.dravivel.xFunction.Callback;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

class StatiHandler extends Callback implements StateListenerIf {
    public static final String className = StatiHandler.class.getName();
    public static final Logger LOGGER = Logger.getLogger(className);

    /**
     * A raw list of StateListenerIf with initial capacity 10; add does not check for duplicates,
     * so one listener can be notified more than once.
     */
    ArrayList statusListener = new ArrayList(10);
    /**
     * The construction time in milliseconds, logged in statusArrived to tell handler instances
     * apart.
     */
    long id = System.currentTimeMillis();

    /**
     * Default constructor for StatiHandler
     */
    public StatiHandler() {
        super();
        // Sets the level on the shared named logger, so it applies to every instance that uses the
        // logger.
        LOGGER.setLevel(Level.FINEST);
        LOGGER.entering(className, "StatiHandler");
        this.registerStatusListener(this);
        LOGGER.exiting(className, "StatiHandler");
    }

    public String defineSignature() {
        LOGGER.entering(className, "defineSignature");
        LOGGER.exiting(className, "defineSignature");
        // The signature matches the stati(int, int) method declared below.
        return "int stati(int, int)";
    }

    /**
     * Notifies all registered listeners about the given status
     */
    public int setStatus(int stati, long dummy) {
        // generate given stati, perhaps with given dummy content
        LOGGER.entering(className, "setStatus");
        // Unknown codes keep the empty text, yet an event is still sent for them.
        String statMsg = "";
        switch (stati) {
            case 0:
                statMsg = "OPEN_CONNECTION";
                break;
            case 1:
                statMsg = "START_COMMUNICATION";
                break;
            case 2:
                statMsg = "START_DIAGNOSTICSESSION";
                break;
            case 3:
                statMsg = "LINK_CONTROL_SERVICE";
                break;
            case 4:
                statMsg = "REQUEST_UPLOAD";
                break;
            case 5:
                statMsg = "TRANSFER_DATA";
                break;
            case 6:
                statMsg = "TRANSFER_EXIT";
                break;
            case 7:
                statMsg = "DTCODOWNLOAD_STOPCOMMUNICATION";
                break;
            case 8:
                statMsg = "CLOSE_CONNECTION";
                break;
            case 9:
                statMsg = "ACK_SUBMESSAGE";
                break;
            case 10:
                statMsg = "START_SERVER";
                break;
            case 11:
                statMsg = "RESTART_SERVER";
                break;
            case 12:
                statMsg = "STOP_SERVER";
                break;

                //   Responses to the type of data      
            case 50:
                statMsg = "TRANSFER_OVERVIEW";
                break;
            case 51:
                // For example, setStatus(51, 1000000000) produces
                // "TRANSFER_ACTIVITIES%1000000000%".
                statMsg = "TRANSFER_ACTIVITIES%" + Long.toString(dummy) + "%";
                break;
            case 52:
                statMsg = "TRANSFER_EVENTS_AND_FAULTS";
                break;

            case 53:
                statMsg = "TRANSFER_DETAILED_SPEED";
                break;
            case 54:
                statMsg = "TRANSFER_TECHNICAL_DATA";
                break;
            case 55:
                statMsg = "TRANSFER_CARD_DATA";
                break;
            case 60:
                statMsg = "TRANSFER_SPEED_PROFILES";
                break;
            case 61:
                statMsg = "TRANSFER_HIGH_RESOLUTION_SPEED";
                break;
            case 62:
                statMsg = "TRANSFER_RESOLUTION_PROFILES";
                break;

            case 63:
                statMsg = "TRANSFER_ADDITIONAL_INPUTS";
                break;

            case 64:
                statMsg = "TRANSFER_TRACE_BUFFER";
                break;


            default:
                break;
        }
        // The event carries both the text and the original numeric code, which listeners can
        // switch on.
        StatusEvent statusEvent = new StatusEvent(statMsg, stati);
        for (int i = 0; i < statusListener.size(); i++)
            ((StateListenerIf) statusListener.get(i)).statusArrived(statusEvent);
        LOGGER.exiting(className, "setStatus");
        // Returns the code unchanged.
        return (stati);
    }

    /**
     * Adds a listener to the list that is notified each time a status change occurs
     *
     * @param statusListener
     *            - the listener
     */
    public void registerStatusListener(StateListenerIf statusListener) {
        LOGGER.entering(className, "registerStatusListener");
        this.statusListener.add(statusListener);
        LOGGER.exiting(className, "registerStatusListener");
    }

    /**
     * Removes all registered listeners
     */
    public void removeAll() {
        LOGGER.entering(className, "removeAll");
        // Also removes this handler itself, so its own FINEST logging of statuses stops until it
        // is registered again.
        this.statusListener.clear();
        LOGGER.exiting(className, "removeAll");
    }

    /**
     * Removes a registered listener
     *
     * @param statusListener
     *            - the listener
     */
    public void removeStatusListener(StateListenerIf statusListener) {
        LOGGER.entering(className, "removeStatusListener");
        // ArrayList.remove(Object) removes only the first equal entry, so a listener registered
        // twice is still notified once after a single removal.
        this.statusListener.remove(statusListener);
        LOGGER.exiting(className, "removeStatusListener");
    }

    public int stati(int stati, int data) {
        LOGGER.entering(className, "stati");
        // The int data is widened to the long that setStatus takes.
        setStatus(stati, data);
        LOGGER.exiting(className, "stati");
        return stati;
    }

    /**
     * This method is called upon receipt of a status event.
     *
     * @param status
     *            the received status event
     */
    public void statusArrived(StatusEvent status) {
        LOGGER.entering(className, "statusArrived");
        // Only logs the text; it does not forward the event to any other listener.
        LOGGER.finest(id + " - Stati: " + status.getStatusText());
        LOGGER.exiting(className, "statusArrived");
    }
}
