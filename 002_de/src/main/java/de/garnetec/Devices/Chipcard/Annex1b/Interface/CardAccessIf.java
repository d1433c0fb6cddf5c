package de.garnetec.Devices.Chipcard.Annex1b.Interface;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;
import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;

/**
 * This is an interface which should normally be implemented by a running Thread.
 * Using this interface offers the possibilities of reading from or writing to a 
 * card without freezing the GUI of the main thread.
 * 
 * Therefore Java <b>threads</b> are used, which shall be implemented by classes
 * following this interface. That means, that an extra running thread offers the
 * possibility to access the card while the main thread can go on and react on the
 * user input and redraw the screen.
 * 
 */
public interface CardAccessIf extends Runnable {


	/**
	 * Opens the connection to the given chipcard reader.
	 * 
	 * @param readerName
	 *                        The readerName which should be opened
	 * @throws CardReaderException
	 */
	void openReader(String readerName) throws CardReaderException, CardReaderInternalException;

	
	/**
	 * Closes the connection to the chipcard reader.
	 * 
	 * @throws CardReaderInternalException
	 */
	void closeReader() throws CardReaderException, CardReaderInternalException;

	
	/**
	 * @param listener
	 *                        Object which is interested on receiving state changes of
	 *                        the card reader or driver card
	 */
	void registerStateListener(StateListenerIf listener);

	
	/**
	 * @param listener
	 *                        Object which should be removed from the list of interested
	 *                        objects of catching state change events of the
	 *                        card reader or driver card
	 */
	void unregisterStateListener(StateListenerIf listener);

	
	/**
	 * Tries to detect a chipcard within the chipcard reader.
	 * If a chipcard within the chipcard reader is detected,
	 * the data in the from the ChipcardIf defined files are read in.
	 * Otherwise a {@link CardReaderException} is thrown.
	 */
	void requestChipcard() throws CardReaderException, CardReaderInternalException;

	
	/**
	 * Ejects the chipcard from the reader, after the reader has been initialised.
	 * 
	 * @throws CardReaderInternalException
	 */
	void ejectChipcard() throws CardReaderException, CardReaderInternalException;

	
	/**
	 * Changes the supplied pin with the newly provided pin
	 * 
	 * @param pinId
	 * @param pin
	 * @param newPin
	 * @throws Exception
	 * @throws CardReaderException
	 */
	void changePin(final int pinId, final String pin, final String newPin) throws Exception, CardReaderException, CardReaderInternalException;

	
	/**
	 * Reads in all files and returns them in one byte array.
	 *
	 * @param suppressErrors
	 *                        If this a filter is set to true this function ignores all still occurring
	 *                        errors during reading in of the card data.
	 *                        Otherwise every occurring exception is thrown again and stops the execution.
	 * @return byte array of all defined files together.
	 * @throws CardReaderException
	 * @throws CardReaderInternalException 
	 */
	byte[] readAllFiles(final boolean suppressErrors) throws CardReaderException, CardReaderInternalException;

	
	/**
	 * Sets the parameters used for accessing the chipcard.
	 * 
	 * @param readerName
	 * 						Set the reader name.
	 * @param apduClass
	 * 						Class of APDU commands of the SmartCard
	 *  @param pin
	 *  		           pin code
	 *  @param retries
	 *                        How many retries should be executed maximal to find the chipcard.
	 *  @param timeoutBetweenRetries
	 *                        Between two attempts to find the chipcard the thread will sleep
	 *                        this amount of milliseconds
	 * @throws CardReaderException
	 */
	void setParameters(final String readerName, final byte apduClass, final String pin, final byte retries, final int timeoutBetweenRetries ) throws CardReaderException, CardReaderInternalException;
	
	
	/**
	 * @return an array of all currently available Smart Card Reader
	 * @throws CardReaderInternalException 
	 */
	String[] getTermList() throws CardReaderException, CardReaderInternalException;
	
	
	/**
	 * @return the {@link CardReaderException} which has been thrown
	 */
	CardReaderException getThrownException();
	
	
	/**
	 * @return true, if the actual running job has finished his job.
	 */
	boolean isFinished();
	
	
	/**
	 * Checks if an exception has been thrown
	 * 
	 * @return true, if an exception has been thrown, otherwise false
	 */
	boolean hasExceptionThrown();
	
	
	/**
	 * Stops the reading.
	 * @return true, if thread could be stopped.
	 * @throws CardReaderException 
	 */
	boolean stopReading() throws CardReaderException;
	
	/**
	 * @return true, if the current chipcard has been ejected
	 */
	boolean isCardEjected();
	
	
	/**
	 * @return true, if the current chipcard reader has been closed.
	 */
	boolean isReaderClosed();
	
	
	/**
	 * If this given flag is true, the next chipcard has not to be ejected before, 
	 * otherwise ejection is necessary.
	 * @param flag
	 */
	void setEjection(final boolean flag);
	
	
	/**
	 * Resets the flags which indicate that this object has been stopped.
	 */
	void reset();
}
