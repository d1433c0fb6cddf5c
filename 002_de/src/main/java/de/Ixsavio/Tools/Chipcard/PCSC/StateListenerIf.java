package de.Ixsavio.Tools.Chipcard.PCSC;

/**
 * Listener for the states reported by a card reader or a tachograph download
 * (status handlers, downloads, progress viewers).
 */
public interface StateListenerIf {

	/**
	 * A new state has been reported.
	 * 
	 * @param statusEvent the state, id and text
	 */
	public void statusArrived(StatusEvent statusEvent);

}
