/*
 * Receives numeric progress codes through stati or setStatus, turns each into a text label and
 * hands a StatusEvent to every registered StateListenerIf. The instance registers itself as the
 * first listener, so by default each status is also written to the log by statusArrived.
 * defineSignature gives the signature "int stati(int, int)", matching the stati method that
 * forwards to setStatus.
 */
package de.garnetec.Devices.DigitalTachograph.Common.DtcoHal;

import com.dravivel.xFunction.Callback;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StatiHandler extends Callback implements StateListenerIf {
	
	public static final String className = StatiHandler.class.getName();
	public static final Logger LOGGER = Logger.getLogger(className);
	
	/**
	 * Listeners are notified in the order they were added; adding the same listener twice makes it
	 * receive each event twice.
	 */
	ArrayList statusListener = new ArrayList(10);
	/**
	 * Creation time in milliseconds, prefixed to log lines so output from separate instances can
	 * be told apart.
	 */
	long id = System.currentTimeMillis();
	
	public StatiHandler() {
		
		LOGGER.setLevel(Level.FINEST);
		LOGGER.entering(className, "StatiHandler");
		
		// Self-registration makes statusArrived log every status until removeAll or
		// removeStatusListener(this) takes it out.
		this.registerStatusListener(this);
		
		LOGGER.exiting(className, "StatiHandler");
		
	}
	
	public String defineSignature() {
		
		LOGGER.entering(className, "defineSignature");
		LOGGER.exiting(className, "defineSignature");

		return "int stati(int, int)";
	}

	
	public int setStatus(int dwStatus, long dwData) {
		
		LOGGER.entering(className, "setStatus");

		String statMsg = "";
		
		// Codes not listed, such as 13 or 56, leave statMsg empty, but the event is still sent
		// with the numeric code.
		switch (dwStatus) {
			case 0 :			statMsg = "OPEN_CONNECTION";  break;	
			
			case 1 : 		statMsg = "START_COMMUNICATION"; break;
			case 2: 	statMsg = "START_DIAGNOSTICSESSION"; break;
			case 3: 		statMsg = "LINK_CONTROL_SERVICE"; break;
			
			case 4: 				statMsg = "REQUEST_UPLOAD"; break;
			case 5: 				statMsg = "TRANSFER_DATA"; break;
			case 6: 				statMsg = "TRANSFER_EXIT"; break;
			
			case 7:	statMsg = "DTCODOWNLOAD_STOPCOMMUNICATION"; break;
			case 8: 				statMsg = "CLOSE_CONNECTION"; break;
																			
			case 9: 				statMsg = "ACK_SUBMESSAGE"; break;
			
			case 10: 				statMsg = "START_SERVER"; break;
			case 11: 				statMsg = "RESTART_SERVER"; break;
			case 12: 				statMsg = "STOP_SERVER"; break;
			
			case 50: 			statMsg = "TRANSFER_OVERVIEW"; break;
			// Only this status carries dwData in its text, between percent signs, e.g. code 51
			// with data 30 gives "TRANSFER_ACTIVITIES%30%".
			case 51: 		statMsg = "TRANSFER_ACTIVITIES" + "%" + Long.toString(dwData) + "%"; break;
			
			case 52: 	statMsg = "TRANSFER_EVENTS_AND_FAULTS"; break;
			
			case 53: 	statMsg = "TRANSFER_DETAILED_SPEED"; break;
			
			case 54:		statMsg = "TRANSFER_TECHNICAL_DATA"; break;
			
			case 55:			statMsg = "TRANSFER_CARD_DATA"; break;
			
			case 60:		statMsg = "TRANSFER_SPEED_PROFILES"; break;
			
			case 61: statMsg = "TRANSFER_HIGH_RESOLUTION_SPEED"; break;
			
			case 62: statMsg = "TRANSFER_RESOLUTION_PROFILES"; break;
			case 63:	statMsg = "TRANSFER_ADDITIONAL_INPUTS"; break;
			case 64:		statMsg = "TRANSFER_TRACE_BUFFER"; break;
									
		}
		
		StatusEvent statusEvent = new StatusEvent(statMsg, dwStatus);

		for (int i = 0; i < this.statusListener.size(); i++) {
			StateListenerIf listener = (StateListenerIf) this.statusListener.get(i);
			listener.statusArrived(statusEvent);
		}
		
		LOGGER.exiting(className, "setStatus");

		// Returns the incoming code unchanged whether or not it was recognised.
		return (dwStatus);
	}
	
	public void registerStatusListener(StateListenerIf listener) {
		
		LOGGER.entering(className, "registerStatusListener");
		this.statusListener.add(listener);
		LOGGER.exiting(className, "registerStatusListener");
	}
	
	/**
	 * Also removes this handler itself, so status logging stops until it is registered again.
	 */
	public void removeAll() {
		
		LOGGER.entering(className, "removeAll");
		this.statusListener.clear();
		LOGGER.exiting(className, "removeAll");
	}
	
	public void removeStatusListener(StateListenerIf listener) {
		
		LOGGER.entering(className, "removeStatusListener");
		// ArrayList.remove drops only the first matching entry, so a listener added twice stays
		// registered once.
		this.statusListener.remove(listener);
		LOGGER.exiting(className, "removeStatusListener");
	}

	public int stati(int dwStatus, int dwData) {
		
		LOGGER.entering(className, "stati");
		// The int dwData widens to long without a change in value.
		this.setStatus(dwStatus, dwData);
		LOGGER.exiting(className, "stati");
		
		return dwStatus;
	
	}

	public void statusArrived(StatusEvent status) {
		
		LOGGER.entering(className, "statusArrived");
		LOGGER.finest(id + " - Stati: " + status.getStatusText());
		LOGGER.exiting(className, "statusArrived");

	}

	
	
}
