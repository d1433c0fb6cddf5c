/*
 * Watches a set of PC/SC card readers and, when one reports a newly inserted card, reads it on a
 * separate thread and saves the data as a file under path. run() loops on status changes, asks
 * each reader's CardReaderRetryHandling whether a read is allowed, and starts a thread that calls
 * readCard. Those threads lock this object, so only one card is read at a time across all readers.
 * readCard writes the file, updates the retry handler and notifies every DownloadInformer, while
 * status calls are forwarded to every registered CardStatusLoggerIf. stop() blocks new reads,
 * waits for the running one and ends the loop.
 */
package de.garnetec.smartcard.annex1b;

import com.dravivel.xFunction.xFunctionException;

import de.garnetec.smartcard.annex1b.controllcards.AbstractControllCard;
import de.garnetec.smartcard.pcsc.winscard.StructSCardReaderState;
import de.garnetec.smartcard.pcsc.winscard.WinsCardLibrary;
import de.garnetec.smartcard.pcsc.winscard.WinsCardReturnCodeException;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Klasse zum Pollen von Fahrerkarten
 * 
 */
public class ControllCardPolling implements Runnable, DownloadInformer, CardStatusLoggerIf
{
	private final static String CLASSNAME = ControllCardPolling.class.getName();

	private final static Logger logger = Logger.getLogger(CLASSNAME);

	ControllCardFactory controllCardFactory;

	boolean readData = false;

	String[] readerNames = new String[]
	{};

	WinsCardLibrary winscard = new WinsCardLibrary();

	String path = "";

	/**
	 * Receivers of new file paths. Each constructor adds this object, so every saved file is also
	 * echoed as status text.
	 */
	LinkedList downloadInformers = new LinkedList();

	LinkedList statusInformers = new LinkedList();

    public static final int MAX_RETRIES = 4;
    
    CardReaderRetryHandling[] cardReaderRetryHandling;
    
    /**
     * Retry handler of the reader being read. The read thread sets it under the lock right before
     * readCard, so readCard reports its outcome to the right reader.
     */
    CardReaderRetryHandling actCardReaderRetryHandling;
    
    boolean errorWhileReading = false;
    
    AbstractControllCard abstractControllCard = null;
    
    /**
     * Set by stopReading while a read runs; readCard then skips writing the file.
     */
    private boolean stopReading = false;
    
    private boolean shutDown = false;

	/**
	 * Kontruktor zum Pollen
	 * @throws WinsCardReturnCodeException 
	 */
	public ControllCardPolling() throws xFunctionException, WinsCardReturnCodeException
	{
		logger.entering(CLASSNAME, "ControllCardPolling");

		winscard.sCardEstablishContext(0);
		// Every reader known to the context is polled.
		readerNames = winscard.sCardListReaders();
		path = "";
		
		this.addInformer(this);
		logger.exiting(CLASSNAME, "ControllCardPolling");
	}
	
	/**
	 * Kontruktor zum Pollen
	 * @throws WinsCardReturnCodeException 
	 */
	public ControllCardPolling(String path) throws xFunctionException, WinsCardReturnCodeException
	{
		logger.entering(CLASSNAME, "ControllCardPolling", path);

		this.path = path;
		winscard.sCardEstablishContext(0);
		readerNames = winscard.sCardListReaders();
		this.addInformer(this);
		logger.exiting(CLASSNAME, "ControllCardPolling");
	}
	
	
	/**
	 * Kontruktor zum Pollen eines einzelnen Cardreaders
	 */
	public ControllCardPolling(String path, String readerName)
	{
		logger.entering(CLASSNAME, "ControllCardPolling", readerName);

		// Only the given reader is polled; a failure to establish the context is logged and
		// construction still completes.
		readerNames = new String[1];
		readerNames[0] = readerName ;
		this.path = path;
		try
		{
			winscard.sCardEstablishContext(0);
		}
		catch (Exception ex)
		{
			logger.log(Level.WARNING, "Exception catched", ex);
		}
		this.addInformer(this);
		logger.exiting(CLASSNAME, "ControllCardPolling");
	}

	/**
	 * Auslesen der Kartendaten Liste der Cardreader
	 */
	public void run()
	{
		logger.entering(CLASSNAME, "run");

		readData = true;

		// Each reader starts with dwCurrentState 0, the PC/SC unaware state, so the first
		// status-change call reports each reader's present state.
		StructSCardReaderState[] structSCardReaderState = new StructSCardReaderState[readerNames.length];

		for (int i = 0; i < structSCardReaderState.length; i++)
		{
			logger.log(Level.FINEST, readerNames[i]);
			structSCardReaderState[i] = new StructSCardReaderState();
			structSCardReaderState[i].szReaderName = readerNames[i];
			structSCardReaderState[i].dwCurrentState = 0;
		}
		StructSCardReaderState[] newSCardReaderState = new StructSCardReaderState[structSCardReaderState.length];

		// One retry handler per reader, at the same index as that reader's state entry.
		cardReaderRetryHandling = new CardReaderRetryHandling[structSCardReaderState.length];
		for (int i = 0; i < cardReaderRetryHandling.length; i++)
		{
			cardReaderRetryHandling[i] = new CardReaderRetryHandling(structSCardReaderState[i].szReaderName);
		}

        boolean isAllowedReading = false;
		while (readData)
		{
	        try
	        {				
			    // Statusänderung einer  Karte abfragen
				newSCardReaderState = winscard.sCardGetStatusChange(structSCardReaderState, Integer.MAX_VALUE);

				// Ausgabe der Statusänderungen
				int currentEvent = 0;
				int oldEventState = 0;
				for (int i = 0; i < newSCardReaderState.length; i++)
				{
                    // Nur die für das Lesen relevanten Statusbits auswerten
					currentEvent = newSCardReaderState[i].dwEventState & 0x33;
					// The mask keeps bits 0x01, 0x02, 0x10 and 0x20 of both states, so the retry
					// handler only sees a change when one of these bits differs.
					oldEventState = structSCardReaderState[i].dwEventState & 0x33;
					logger.log(Level.FINEST, "currentEventState / oldEventState"
							+ Integer.toString(currentEvent) + " / " + Integer.toString(oldEventState));
					// Called for every reader on each pass, so each handler's backoff counters
					// advance once per returned status change, whether or not a card is present.
					isAllowedReading = cardReaderRetryHandling[i].isAllowedReading(currentEvent, oldEventState) & !shutDown;

					// 0x20: Karte vorhanden, 0x02: Status geändert
					if ((currentEvent & 0x20) != 0 
					    && (currentEvent & 0x02) != 0
						&& isAllowedReading)
					{
					    // Copied to final locals so the anonymous thread can still use them after
					    // the loop moves on.
					    final CardReaderRetryHandling retryHandling = cardReaderRetryHandling[i];
					    
					    final String readerName = structSCardReaderState[i].szReaderName;
					    
                        this.startLogger();
                        setStatusText(readerName);
                        // Marked as reading before the thread starts, so the next pass already
                        // sees this reader as busy and does not start a second read.
                        retryHandling.setReading(true);

						// Start the thread
						Thread th = new Thread()
						{
							public void run()
							{
	                            System.out.println("Run called");
								// Holding the lock from setting actCardReaderRetryHandling through
								// readCard stops another reader's thread from overwriting that
								// field mid-read.
								synchronized (ControllCardPolling.this)
								{
									actCardReaderRetryHandling = retryHandling;
									readCard(readerName);
								}
								setOperationText("");
								stopLogger();
					            retryHandling.setReading(false);
							}
						};
						th.start();
					}					
				}				
				
				// The returned states are passed back on the next call, and their event bits serve
				// as the old state for the next comparison.
				structSCardReaderState = newSCardReaderState;
				Thread.sleep(500);
			}
			catch (Exception ex)
			{
				// A failed status query is shown as operation text, and the loop carries on with
				// the next pass.
				logger.log(Level.FINEST, "Exception catched", ex);
                this.stopLogger();
                setOperationText(ex.getMessage());
			}
		}

		// After the loop ends, run() returns only once no reader is marked as reading.
		while (isReading())
		{
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException ex)
			{
			}
		}
		logger.exiting(CLASSNAME, "run");
	}

	synchronized void readCard(String readerName)
	{
		logger.entering(CLASSNAME, "readCard");
		
		stopReading = false;
		errorWhileReading = false;

		try
		{
			abstractControllCard = ControllCardFactory.getControllCard("CARDREADER", readerName, this);
			abstractControllCard.startReading();
			byte[] data = abstractControllCard.readCard();
            if (!stopReading)
            {
	    		// Example: if path/card.abc exists, the last four characters are taken as the
	    		// extension, and card_1.abc, card_2.abc and so on are tried until one is free.
	    		String fileName = path + File.separator + abstractControllCard.getFilename(1);
	    		File file = new File(fileName);
	    		if (file.exists())
	    		{
	    			boolean fileNameFound = false;
	    			int i = 1;
	    
	    			String extension = fileName.substring(fileName.length() - 4);
	    			fileName = fileName.substring(0, fileName.length() - 4);
	    
	    			while (!fileNameFound)
	    			{
	    				file = new File(fileName + "_" + Integer.toString(i) + extension);
	    				fileNameFound = (!file.exists());
	    				i++;
	    			}
	    		}
	    
	    		FileOutputStream fileOutputStream = new FileOutputStream(file, false);
	    		fileOutputStream.write(data);
	    		fileOutputStream.close();
	    
	    		// Reached only when the read was not stopped; a stopped read saves nothing but
	    		// still counts as a success below.
	    		this.informNewDownload(file.getAbsolutePath());
            }    		
			errorWhileReading = false;
		}
		catch (Exception ex)
		{
            logger.log(Level.FINEST, "Exception catched", ex);
			errorWhileReading = true;
			// Marks the read as failed so the handler's backoff grows, then closes the reader
			// connection before the status text is cleared.
			actCardReaderRetryHandling.setReadingState(false);
            actCardReaderRetryHandling.setReading(false);
            setOperationText( ex.getMessage());
            if (abstractControllCard != null)
            {
                try
                {
                    abstractControllCard.closeReader();
                }
                catch (Exception ex1)
                {
                }
            }
            setOperationText(ex.getMessage());
            setStatusText("");    
			errorWhileReading = true;
		}

		// Reports the outcome to the handler of the reader being read: success resets its backoff,
		// and failure enlarges it.
		actCardReaderRetryHandling.setReadingState(!errorWhileReading);
        actCardReaderRetryHandling.setReading(false);
		logger.exiting(CLASSNAME, "readCard");
	}

	public void addStatusLogger(CardStatusLoggerIf cardStatusLoggerIf)
	{
		logger.entering(CLASSNAME, "addStatusLogger");
		statusInformers.add(cardStatusLoggerIf);
		logger.exiting(CLASSNAME, "addStatusLogger");
	}

	/**
	 * Wird gerade eine Karte gelesen?
	 * @return true, wenn an einem Cardreader gelesen wird
	 */
	public boolean isReading()
	{
		boolean retVal = false;
		// True if any reader's handler reports a read in progress.
		for (int i = 0; i < cardReaderRetryHandling.length; i++)
		{
			retVal |= cardReaderRetryHandling[i].isReading();
		}
		return retVal;
	}

	public void removeStatusLogger(CardStatusLoggerIf cardStatusLoggerIf)
	{
		logger.entering(CLASSNAME, "removeStatusLogger");
		statusInformers.remove(cardStatusLoggerIf);
		logger.exiting(CLASSNAME, "removeStatusLogger");
	}

	public void addInformer(DownloadInformer downloadInformer)
	{
		logger.entering(CLASSNAME, "addInformer");
		downloadInformers.add(downloadInformer);
		logger.exiting(CLASSNAME, "addInformer");
	}

	public void removeInformer(DownloadInformer downloadInformer)
	{
		logger.entering(CLASSNAME, "removeInformer");
		downloadInformers.remove(downloadInformer);
		logger.exiting(CLASSNAME, "removeInformer");
	}

	/**
	 * Each of these four methods forwards its call to every registered status logger in insertion
	 * order. This object is passed to the cards as their status logger, so card messages reach all
	 * of them.
	 */
	public void startLogger()
	{
		logger.entering(CLASSNAME, "startLogger");
		for (int i = 0; i < this.statusInformers.size(); i++)
		{
			((CardStatusLoggerIf) statusInformers.get(i)).startLogger();
		}
		logger.exiting(CLASSNAME, "startLogger");
	}

	public void stopLogger()
	{
		logger.entering(CLASSNAME, "stopLogger");
		for (int i = 0; i < this.statusInformers.size(); i++)
		{
			((CardStatusLoggerIf) statusInformers.get(i)).stopLogger();
		}
		logger.exiting(CLASSNAME, "stopLogger");
	}

	public void setOperationText(String text)
	{
		logger.entering(CLASSNAME, "setOperationText");
		for (int i = 0; i < this.statusInformers.size(); i++)
		{
			((CardStatusLoggerIf) statusInformers.get(i)).setOperationText(text);
		}
		logger.exiting(CLASSNAME, "setOperationText");
	}

	public void setStatusText(String text)
	{
		logger.entering(CLASSNAME, "setStatusText");
		for (int i = 0; i < this.statusInformers.size(); i++)
		{
			((CardStatusLoggerIf) statusInformers.get(i)).setStatusText(text);
		}
		logger.exiting(CLASSNAME, "setStatusText");
	}

	private void informNewDownload(String fileName)
	{
		logger.entering(CLASSNAME, "informNewDownload");
		for (int i = 0; i < this.downloadInformers.size(); i++)
		{
			((DownloadInformer) downloadInformers.get(i)).newDownloadAvailable(fileName);
		}
		logger.exiting(CLASSNAME, "informNewDownload");
	}

	/**
	 * The order matters: shutDown first stops new reads being granted, stopReading then waits for
	 * the current read, and only after that is the polling loop told to end.
	 */
	public void stop()
	{
		logger.entering(CLASSNAME, "stop");
		shutDown = true;
        this.stopReading();
		readData = false;
		logger.exiting(CLASSNAME, "stop");
	}

	public static void main(String[] args)
	{
		try
		{
			// Polls a single reader with a null name, so readCard lets the factory fall back to
			// the first terminal; run() executes on the calling thread.
			ControllCardPolling controllcardpolling = new ControllCardPolling(args.length > 0 ? args[0] : "C:\\TISCompact\\DownloadArchive", null);
			controllcardpolling.run();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see DownloadInformer#newDownloadAvailable(java.lang.String)
	 */
	public void newDownloadAvailable(String filename)
	{
		logger.entering(CLASSNAME, "newDownloadAvailable");

		// Shows the path of the newly saved file as status text and logs it with the current time.
		this.setStatusText(filename);
		
		DateFormat df = SimpleDateFormat.getTimeInstance();
		logger.log(Level.FINEST, df.format(new Date(System.currentTimeMillis())) + " --> new download available: "
				+ filename);
		logger.exiting(CLASSNAME, "newDownloadAvailable");
	}
	
	public void stopReading()
	{
	    if (abstractControllCard != null)
        try
        {
            System.out.println("Close reading\u00b4!");
            // Set before asking the card to stop, so readCard, once the card's read returns, skips
            // saving the data.
            stopReading = true;
            abstractControllCard.stopReading();
            // Waits in 500 ms steps until no reader is marked as reading.
            while (isReading())
    		{
    			try
    			{
    				Thread.sleep(500);
    			}
    			catch (InterruptedException ex)
    			{
    			}
    		}		
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}
}
