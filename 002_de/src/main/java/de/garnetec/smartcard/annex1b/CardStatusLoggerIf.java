package de.garnetec.smartcard.annex1b;

/**
 * Schnittstellendefintion der Ausgabe interner Stati
 *         an die übergeordnete Applikationen
 * 
  */
public interface CardStatusLoggerIf
{
	/**
	 * ControllCardPolling calls startLogger before a card read and stopLogger after it, also after
	 * errors.
	 */
	public void startLogger();
	
	public void stopLogger();

	public void setOperationText(String text);
	
	public void setStatusText(String text);
}
