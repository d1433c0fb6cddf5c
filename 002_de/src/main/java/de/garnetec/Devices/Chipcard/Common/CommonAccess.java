/*
 * Holds one card reader session over the CardLib instance fetched in the constructor and keeps its
 * state in flags on the object. openReader must come first: it stores the handle that the request,
 * eject, read, parameter, card type and close calls all pass to the library. The reader-closed and
 * card-ejected flags change only after the matching library call returns, so a thrown exception
 * leaves them as they were. A separate slot keeps the first CardReaderException handed in until it
 * is cleared, next to finished and canceled flags. Subclasses supply changePin.
 */
package de.garnetec.Devices.Chipcard.Common;

import de.Ixsavio.Tools.Chipcard.CardLib;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;
import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;

public abstract class CommonAccess {
    
    /**
     * open reader
     */
    public static final int COMMON_CARD_ACCESS_STAT_OPEN = 1;
    
    /**
     * close reader
     */
    public static final int COMMON_CARD_ACCESS_STAT_CLOSE = 4;
    
    /**
     * eject card
     */
    public static final int COMMON_CARD_ACCESS_STAT_EJECT = 3;
    
    /**
     * request card
     */
    public static final int COMMON_CARD_ACCESS_STAT_REQUEST = 2;
    
    /**
     * pin entering on card
     */
    public static final int COMMON_CARD_ACCESS_STAT_PIN = 7;
    
    /**
     * reading data from card
     */
    public static final int COMMON_CARD_ACCESS_STAT_READ = 6;
    
    /**
     * writing data to card
     */
    public static final int COMMON_CARD_ACCESS_STAT_WRITE = 5;
    
    
    /**
     * Fetched once per object in the constructor and used by every method that reaches the card
     * library.
     */
    protected CardLib cardLib;
    
    /**
     * Stays null until openReader succeeds; closeReader leaves the old value here.
     */
    protected String handle;
    
    /** read card data */
    protected byte[] cardData = null;
    
	/** card process finished flag */
	private boolean finished = true;
	
	/** first thrown exception */
	private CardReaderException ex = null;

	/** reader closed flag */
    private boolean readerClosed = true;
    
    /** card ejected flag */
    private boolean cardEjected = true;
    
    /**
     * Only setCanceled changes this, and only isCanceled reads it in this class.
     */
    private boolean canceled = false;
    
    /**
     * defaultconstructor
     */
    public CommonAccess() {
        
        cardLib = CardLib.getInstance();
    }
    
    public void openReader(String readername) throws CardReaderException, CardReaderInternalException {
        
        handle = cardLib.openReader(readername);
        // Reached only if the library call did not throw, so a failed open leaves the flag true.
        readerClosed = false;
    }
    
    public void closeReader() throws CardReaderException, CardReaderInternalException {
        
        cardLib.closeReader(handle);
        // Handle is not cleared, so later calls would still pass the closed reader's handle.
        readerClosed = true;
    }
    
    public void registerStateListener(StateListenerIf statelistener) {
        
        cardLib.registerStateListener(statelistener);
    }
    
    public void unregisterStateListener(StateListenerIf statelistener) {
        
        cardLib.unregisterStateListener(statelistener);
    }
    
    public void requestChipcard() throws CardReaderException, CardReaderInternalException {
     
        cardLib.requestChipcard(handle);
        // Cleared only once the request call returns without an exception.
        cardEjected = false;
    }
    
    public void ejectChipcard() throws CardReaderException, CardReaderInternalException {
        
        cardLib.ejectChipcard(handle);
        // Set only after the eject call returns without an exception.
        cardEjected = true;
        
    }
    
    public abstract void changePin(int keyno, String oldpin, String newpin) throws Exception, CardReaderException, CardReaderInternalException;
    
    
    public byte[] readAllFiles(boolean performhash) throws CardReaderException, CardReaderInternalException {
     
        // The result is cached in cardData and replaced on every call.
        cardData = cardLib.readAllFiles(handle, performhash);
        return cardData;
    }
    
    public void setParameters(String requesttext, byte requesttime, String ejecttext, byte ejecttime, int ejectmode) throws CardReaderException, CardReaderInternalException {
     
        cardLib.setParameters(handle, requesttext, requesttime, ejecttext, ejecttime, ejectmode);
    }
	
	public String[] getTermList() throws CardReaderException, CardReaderInternalException {
	    
	    return cardLib.getTermList();
	}
    
    protected void setChipcard(int cardtype) throws CardReaderException, CardReaderInternalException {
    
        cardLib.setChipcard(handle, cardtype);
    }
    
	public void clearThrownEception() {

		this.ex = null;
	}

	public void setThrownException(CardReaderException cardReaderException) {

		// Keeps only the first one: after A then B, getThrownException returns A until
		// clearThrownEception resets the slot.
		if (this.ex == null) {
			this.ex = cardReaderException;
		}
	}

	public CardReaderException getThrownException() {
		
		return this.ex;
	}

	public boolean hasExceptionThrown() {

		return this.ex != null;
	}
    
	/**
	 * set process finished state
	 * 
	 * @param finished
	 *            the finished to set
	 */
	protected void setFinished(boolean finished) {
        
		// Starts true, so a new object reports finished before any process has run.
		this.finished = finished;
	}

	/**
	 * <pre>
	 * return process finished state
	 * </pre>
	 * 
	 * @return the finished
	 */
	public boolean isFinished() {
        
		return finished;
	}

	public boolean isCardEjected() {
        
        return cardEjected;
    }
    
    public boolean isReaderClosed() {
        
        return readerClosed;
    }

	/**
	 * @param canceled the canceled to set
	 */
	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/**
	 * @return the canceled
	 */
	public boolean isCanceled() {
		
		return canceled;
	}
}
