package de.Ixsavio.Tools.Chipcard.PCSC;

/**
 * A state reported to a StateListenerIf: the state id and its text.
 */
public class StatusEvent {

	/**
	 * Kept exactly as passed in; this class does not translate it.
	 */
	private String statusText;

	private int statusId;

	/**
	 * @param statusText text (or text key) of the state
	 * @param statusId   id of the state
	 */
	public StatusEvent(String statusText, int statusId) {
		this.statusText = statusText;
		this.statusId = statusId;
	}

	public int getStatusId() {
		return statusId;
	}

	public String getStatusText() {
		return statusText;
	}

}
