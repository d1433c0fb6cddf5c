/*
 * Receives reader status codes as the callback object that CardReaderJNI registers with the native
 * library after opening a reader. setStatus maps each code to a resource key, looks up its text in
 * the resource bundle, and hands one StatusEvent to every registered listener. The listener list
 * is shared by the register and remove methods.
 */
package de.Ixsavio.Tools.Chipcard.PCSC;

import com.dravivel.xFunction.Callback;

import java.util.ArrayList;
import java.util.ResourceBundle;

class StatusHandler extends Callback {

	/**
	 * getBundle throws if the bundle is missing, so constructing this handler then fails.
	 */
	ResourceBundle resourceBundle = ResourceBundle
			.getBundle("de.Ixsavio.Tools.Chipcard.Resource.ChipcardText");

	/*
	 * Konstanten für den Status
	 * 
	 */
	public final static int CARDLIB_STAT_OPEN = 1;

	public final static int CARDLIB_STAT_REQUEST = 2;

	public final static int CARDLIB_STAT_EJECT = 3;

	public final static int CARDLIB_STAT_CLOSE = 4;

	public final static int CARDLIB_STAT_WRITE = 5;

	public final static int CARDLIB_STAT_READ = 6;

	public final static int CARDLIB_STAT_PIN = 7;

	// Variablen 
	ArrayList statusListener = new ArrayList(10);

	public StatusHandler() {

	}

	/*
	 * (non-Javadoc)
	 * @see com.dravivel.xFunction.Callback#defineSignature()
	 */
	public String defineSignature() {
		return "int setStatus( int )";
	}
	
	/**
	 * Benachrichtigt alle registrierten Listener über den übergebenen Status
	 * 
	 * @param status
	 * @return Status
	 */
	public int setStatus(int status) {
		// Codes outside 1 to 7 keep this empty key, yet still produce an event.
		String statMsg = "";
		switch (status) {
		case CARDLIB_STAT_OPEN: {
			statMsg = "OPEN_READER";
		}
			break;
		case CARDLIB_STAT_REQUEST: {
			statMsg = "REQUEST_CARD";
		}
			break;
		case CARDLIB_STAT_EJECT: {
			statMsg = "EJECT_CARD";
		}
			break;
		case CARDLIB_STAT_CLOSE: {
			statMsg = "CLOSE_READER";
		}
			break;
		case CARDLIB_STAT_WRITE: {
			statMsg = "WRITE_FILE";
		}
			break;
		case CARDLIB_STAT_READ: {
			statMsg = "READ_FILE";
		}
			break;
		case CARDLIB_STAT_PIN: {
			statMsg = "PIN_NEEDED";
		}
			break;
		}

		// Listeners run in registration order on the caller's thread; one that throws skips the
		// rest.
		StatusEvent statusEvent = new StatusEvent(getString(statMsg), status);
		for (int i = 0; i < statusListener.size(); i++) {
			((StateListenerIf) statusListener.get(i)).statusArrived(statusEvent);
		}
		return status;
	}

	private String getString(String msg) {
		try {
			return resourceBundle.getString(msg);
		} catch (Exception ex) {
			// A missing key falls back to the key itself, e.g. status 2 gives "REQUEST_CARD".
			return msg;
		}
	}

	public void registerStatusListener(StateListenerIf listener) {
		// Duplicates are kept, so a listener added twice is notified twice until removed twice.
		statusListener.add(listener);
	}

	public void removeStatusListener(StateListenerIf listener) {
		statusListener.remove(listener);
	}
}
