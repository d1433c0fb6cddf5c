/*
 * Tracks, for one card reader, whether a read is in progress and how long to hold off re-reading
 * after a failed read. setReadingState takes each read's outcome, and isAllowedReading is called
 * once per polling pass. Each call counts loopCount and retryCount down and grants a read either
 * on a state change or once the backoff after a failure has run out. After shutDown, every later
 * isAllowedReading call returns false.
 */
package de.garnetec.smartcard.annex1b;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Verwaltung der Wiederholfunktionen für einen Cardreader
 * 
  */
class CardReaderRetryHandling
{
	private final static String CLASSNAME = CardReaderRetryHandling.class.getName();

	private final static Logger logger = Logger.getLogger(CLASSNAME);

	private int retries = 1;

	private boolean retryMode = false;

	private static final int MAX_RETRIES = 4;

	/**
	 * Backoff size: reset to 2 on success and doubled on each failure, so any value above 2 means
	 * the last outcome was a failure.
	 */
	private int noOfRetries = 2;

	private int retryCount = 0;

	private int loopCount = 0;

	private String readerName = "";
	
	private boolean isReading = false;
	
	private boolean shutDown = false;

	/**
	 * Konstruktor für die Verwaltungsklasse
	 */
	public CardReaderRetryHandling(String readerName)
	{
		logger.entering(CLASSNAME, "CardReaderRetryHandling");
		if (readerName != null)
		{
			this.readerName = readerName;
		}
		logger.exiting(CLASSNAME, "CardReaderRetryHandling");
	}
	
	public void shutDown()
	{
		shutDown = true;
	}

	/**
	 * Setzten des Auslesen-Status
	 */
	public void setReading(boolean reading)
	{
		logger.entering(CLASSNAME, "setReadingState", Boolean.toString(reading));
		isReading = reading;
		logger.exiting(CLASSNAME, "setReading");
	}
	
	/**
	 * Setzten des Status (Lesen OK / Lesen fehlerhaft)
	 */
	public void setReadingState(boolean success)
	{
		logger.entering(CLASSNAME, "setReadingState", Boolean.toString(success));
		if (success)
		{
			retryCount = 0;
			loopCount = 0;
			noOfRetries = 2;
		}
		else
		{
			// After one failure from the reset state, noOfRetries is 4, so retryCount starts at 4
			// and loopCount at 4; isAllowedReading then needs 4 + 4 × 5 = 24 calls before both
			// reach zero.
			noOfRetries *= 2;
			retryCount = this.noOfRetries;
			loopCount = 4;
			logger.log(Level.FINEST, "setReadingState: retryCount:",new Integer(retryCount));
		}
		logger.exiting(CLASSNAME, "setReadingState");
	}

	/**
	 * Änderung des Status im Zusammenhang mit den Wiederholfunktionen
	 */
	public boolean isAllowedReading(int newstate, int oldstate)
	{
		logger.entering(CLASSNAME, "isAllowedReading");
		logger.log(Level.FINEST, "isAllowedReading (" + this.readerName + "): newstate / oldstate --> "
				+ Integer.toString(newstate) + " / " + Integer.toString(oldstate));
		logger.log(Level.FINEST, "isAllowedReading (" + this.readerName + "): loopCount / retryCount --> "
				+ Integer.toString(loopCount) + " / " + Integer.toString(retryCount));
		boolean retVal = false;
		// The counters are spent on every call, even while a read is running, so time spent
		// reading counts toward the backoff.
		if (loopCount > 0)
		{
			loopCount--;
		}
		else if (retryCount > 0)
		{
			loopCount = MAX_RETRIES;
			retryCount--;
		}

        if (!isReading)
        {
			// A change in the masked state allows a read. With no change, a read is still granted
			// once both counters are zero after a failure, and it stays granted on later calls
			// until a success resets noOfRetries to 2.
			if (oldstate != newstate)
			{
				retVal = true;
			}
			else if ((retryCount == 0 && loopCount == 0 && (noOfRetries > 2))
					|| (oldstate != newstate)) retVal = true;
        }
		
		logger.exiting(CLASSNAME, "isAllowedReading", Boolean.toString(retVal));
		return retVal && !shutDown;
	}
	
	/**
	 * Liegt überhaupt eine Lesung vor?
	 * @return true, wenn gerade gelesen wird
	 */
	public boolean isReading()
	{	
		return isReading;
	}
}
