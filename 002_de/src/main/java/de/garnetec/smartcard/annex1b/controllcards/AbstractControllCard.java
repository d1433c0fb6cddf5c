package de.garnetec.smartcard.annex1b.controllcards;

import com.dravivel.xFunction.xFunctionException;

import de.garnetec.convert.ConvertByteData;
import de.garnetec.smartcard.annex1b.CardStatusLoggerIf;
import de.garnetec.smartcard.pcsc.starcos.StarcosLibrary;
import de.garnetec.smartcard.pcsc.starcos.StarcosReturnCodeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Logger;

/**
 * Base for reading controller cards through StarcosLibrary. Each file read with storeData true is
 * appended to one buffer as a 5-byte header and its data. A hashed file also gets a second 5-byte
 * header and a 128-byte signature. A handle of -1 means no reader is open.
 */
public abstract class AbstractControllCard implements CardStatusLoggerIf{
    private static final String CLASSNAME = AbstractControllCard.class.getName();
    Logger logger = Logger.getLogger(CLASSNAME);
    private boolean stopReading = false;
    private String cardHolderFirstname ="";
    private String cardHolderSurename ="";
    private String cardNumber ="";
    private int cardIssuingMemberState = -1;
    /**
     * Collects stored files in read order. readCard resets it, so the array it returns holds only
     * that call's files. 20000 is only the initial capacity; the stream grows as needed.
     */
    protected ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(20000);
    protected StarcosLibrary starcosLibrary = new StarcosLibrary();
    protected String readerName = "";
    /**
     * A method that finds -1 here opens the reader itself and closes it when done. With any other
     * value the caller owns the session, and it stays open.
     */
    protected int handle = -1;

    protected static final int FID_EF_ICC                            = 0x0002;
    protected static final int FID_EF_IC                             = 0x0005;
    protected static final int FID_EF_APPLICATION_IDENTIFICATION     = 0x0501;
    protected static final int FID_EF_IDENTIFICATION                 = 0x0520;
    protected static final int FID_EF_CARD_CERTIFICATE               = 0xC100;
    protected static final int FID_EF_CA_CERTIFICATE                 = 0xC108;
    protected static final int LEN_DATA_EF_ICC                       = 25;
    protected static final int LEN_DATA_EF_IC                        = 8;
    protected static final int LEN_DATA_EF_CARD_CERTIFICATE          = 194;
    protected static final int LEN_DATA_EF_CA_CERTIFICATE            = 194;

    /**
     * Each char holds one byte value. setAID passes it on as new String(aid).
     */
    protected char aid[] = {0xFF, 0x54, 0x41, 0x43, 0x48, 0x4F};
    protected byte requestWaitTime = 10;
    protected byte ejectWaitTime = 10;
    protected byte ejectMode = 4;
    protected boolean useRequestParameter = true;
    /**
     * Defaults to this instance, which prints to the console. The constructors replace it only
     * with a non-null logger.
     */
    protected CardStatusLoggerIf cardStatusLogger = this;
    
  //------------------------------------------------------------
/** Constructor 
* @param cardStatusLogger
*/    
    public AbstractControllCard(CardStatusLoggerIf cardStatusLogger) {
    	if (cardStatusLogger != null) this.cardStatusLogger = cardStatusLogger;
    }

  //------------------------------------------------------------
  /** Constructor 
   * @param readerName
   * @param cardStatusLogger
   */    
    public AbstractControllCard(String readerName, CardStatusLoggerIf cardStatusLogger) {
    	this.readerName = readerName;
    	if (cardStatusLogger != null){
    		this.cardStatusLogger = cardStatusLogger;
    	}
    }
    
  //------------------------------------------------------------
  /** Constructor 
   * @param handle
   * @param cardStatusLogger
   */    
    public AbstractControllCard(int handle, CardStatusLoggerIf cardStatusLogger) {
    	this.handle = handle;
    	if (cardStatusLogger != null){
    		this.cardStatusLogger = cardStatusLogger;
    	}
    }
    
  //------------------------------------------------------------
/** You will get the StarcosLibrary
* @return
*/    
 public StarcosLibrary getStarcosLibrary(){
     return this.starcosLibrary;
 }

  //------------------------------------------------------------
/** Mainly for testing.
 * Set the reader name you want to access, otherwise the default reader  
 * is taken.
* @param readerName
*/    
    public void setReaderName(String readerName){
    	this.readerName = readerName;
    }
    
  //------------------------------------------------------------
/**
* @param handle
*/    
    public void setHandle(int handle){
    	this.handle = handle;
    }
    
	 //------------------------------------------------------------
	/**
	* You can set the request / eject parameter before you use methods of stmlib
	* @param requestWaitTime
	* @param ejectWaitTime
	* @param ejectMode
	*/
	public void setRequestEjectParameter(byte requestWaitTime, byte ejectWaitTime, byte ejectMode) {
			logger.entering(CLASSNAME, "setRequestEjectParameter");
			this.requestWaitTime = requestWaitTime;
			this.ejectWaitTime = ejectWaitTime;
			this.ejectMode = ejectMode;
			logger.exiting(CLASSNAME, "setRequestEjectParameter");
	  }

	 //------------------------------------------------------------
	/**
	* Set whether the request wait time of this class is used when the reader is opened.
	* You can set the parameter with setRequestEjectParameter(byte requestWaitTime, byte ejectWaitTime, byte ejectMode)
	* @param useRequestParameter true, if the request wait time of this class is used, or false if a wait time of 0 should be used.
	*/
	public void useRequestParameter( boolean useRequestParameter )
	{
		logger.entering(CLASSNAME, "useRequestParameter");
		this.useRequestParameter = useRequestParameter;
		logger.exiting(CLASSNAME, "useRequestParameter");
	}

	//------------------------------------------------------------
	/**
	* Read all relevant data from the controller card.
	* @return
	* @throws xFunctionException
	* @throws StarcosReturnCodeException
	*/
    public byte[] readCard() throws xFunctionException, StarcosReturnCodeException
    {
            // A reader the caller already opened is neither opened nor closed here.
            boolean allreadyOpened = this.handle != -1 ? true : false;
            // Clears any earlier stop request, so stopReading only affects a read that is already
            // running.
            this.stopReading = false;
            byteArrayOutputStream.reset();

            if ( allreadyOpened == false ) handle = openReader();

            // Read data EF_ICC
            // --------------------------------------------
            boolean storeDataInBuffer = true;
            byte[] data = readEfIcc( storeDataInBuffer );

            // Read data EF_IC
            // --------------------------------------------
            data = readEfIc( storeDataInBuffer );

        	// The application is selected after EF_ICC and EF_IC and before the application
        	// identification and certificate files.
        	setAID( new String( this.aid) );

        	// Always stored, whatever storeDataInBuffer says.
        	data = readApplicationIdentification( true );
        	// Must run before a subclass reads its activity file, because this sets that file's
        	// length.
        	fillMultiplier( data );

            data = readEfCardCertificate( storeDataInBuffer );

        	data = readEfCaCertificate( storeDataInBuffer );

        	if ( allreadyOpened == false ) this.closeReader();

            return byteArrayOutputStream.toByteArray();
    }


	 //------------------------------------------------------------
	/** Check whether a reader was already opened or not.
	 * @return
	 */
	public boolean hasOpenReader(){
		logger.entering(CLASSNAME, "hasOpenReader");
		logger.exiting(CLASSNAME, "hasOpenReader", Boolean.toString( this.handle != -1 ) );
		return this.handle != -1 ? true : false;
	}

	 //------------------------------------------------------------
	/** Open the reader and return the handle.
	 * @return
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
    public int openReader() throws xFunctionException, StarcosReturnCodeException
    {
		    this.handle = starcosLibrary.stmOpenEx( this.readerName );
		    
		    // With useRequestParameter false, the request wait time is 0 regardless of
		    // requestWaitTime.
		    if ( useRequestParameter == true ){
		    	starcosLibrary.stmSetRequestParam( this.handle, this.requestWaitTime, "" );
			}
			else{
			    starcosLibrary.stmSetRequestParam( this.handle, (byte)0, "" );
			}
	        starcosLibrary.stmRequest( this.handle, 1 );

            return this.handle;
    }

	 //------------------------------------------------------------
	/**
	 * Close the reader after setting the ejectWaitTime and the ejectMode.
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
    public void closeReader() throws xFunctionException, StarcosReturnCodeException
    {
		logger.entering(CLASSNAME, "closeReader");
        // The eject parameters are set before stmEject so this eject uses them. After stopReading
        // the wait time is 0.
        starcosLibrary.stmSetEjectParam( this.handle, this.ejectWaitTime, this.ejectMode, "" );
        
        starcosLibrary.stmEject( this.handle );

        starcosLibrary.stmClose( this.handle );
        // Marks the reader closed, so hasOpenReader returns false and later reads open it again.
        this.handle = -1;
		logger.exiting(CLASSNAME, "closeReader");
    }

	 //------------------------------------------------------------
	/**
	 * Reset the reader.
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
	public void resetReader() throws xFunctionException, StarcosReturnCodeException
	{
		logger.entering(CLASSNAME, "resetReader");
		this.starcosLibrary.stmICCReset( this.handle );
		logger.exiting(CLASSNAME, "resetReader");
	}

	 //------------------------------------------------------------
	/**
	 * Read the card type from the application identification file.
	 * @return the card type, or -1 on error
	 */
	public int getCardType()
    {
            boolean allreadyOpened = handle != -1 ? true : false;
            int retVal = -1;
            try{
	            if ( allreadyOpened == false ) handle = openReader();

	        	setAID( new String( this.aid) );

	        	// Reads one byte, with no hash and no storing. data[5] is that byte, because the
	        	// 5-byte header comes first.
	        	byte[] data = readFile( FID_EF_APPLICATION_IDENTIFICATION, 0, 1, false, false );
	        	
	        	this.starcosLibrary.stmICCReset( handle );

	        	retVal = ConvertByteData.convertUnsignedByteToInt( data[5] );
	
	        	if ( allreadyOpened == false ) this.closeReader();
            }catch( Exception ex ){
            	try{
    	            this.starcosLibrary.stmTermReset( this.handle );
    	        	this.closeReader();
        		}catch( Exception exc ){
        			// If the terminal reset fails, closing is tried once more on its own.
        			try{
        	        	this.closeReader();
        			}catch( Exception excp ){
        				excp.printStackTrace();
        			}
        		}
            	ex.printStackTrace();
            	retVal = -1;
            }
            return retVal;                  
    }
	
	 //------------------------------------------------------------
    /**
    * The multiplier is in the application identification file read in readCard(). But, the
    * application identification file ist card type specific. So, you must override this
    * method and fill the correct multiplier.
    * @param data
    */
    protected abstract void fillMultiplier(byte[] data);
    
	 //------------------------------------------------------------
	/**
	 * @param storeDataInBuffer
	 * @return
	 * @throws xFunctionException 
	 * @throws StarcosReturnCodeException 
	 */
	public byte[] readEfIcc(boolean storeDataInBuffer) throws StarcosReturnCodeException, xFunctionException {
		this.cardStatusLogger.setOperationText("ICC");
		byte[] retVal = readFile( FID_EF_ICC, 0, LEN_DATA_EF_ICC, false, storeDataInBuffer );
		return retVal;
	}
    
	 //------------------------------------------------------------
	/**
	 * @param storeDataInBuffer
	 * @return
	 * @throws xFunctionException 
	 * @throws StarcosReturnCodeException 
	 */
	public byte[] readEfIc(boolean storeDataInBuffer) throws StarcosReturnCodeException, xFunctionException {
		this.cardStatusLogger.setOperationText("IC");
		byte[] retVal = readFile( FID_EF_IC, 0, LEN_DATA_EF_IC, false, storeDataInBuffer );
		return retVal;
	}
    
	 //------------------------------------------------------------
	/**
	 * @param storeDataInBuffer
	 * @return
	 * @throws xFunctionException 
	 * @throws StarcosReturnCodeException 
	 */
	public byte[] readEfCardCertificate(boolean storeDataInBuffer) throws StarcosReturnCodeException, xFunctionException {
		this.cardStatusLogger.setOperationText("CARD_CERTIFICATE");
		byte[] retVal = readFile( FID_EF_CARD_CERTIFICATE, 0, LEN_DATA_EF_CARD_CERTIFICATE, false, storeDataInBuffer );
		return retVal;
	}
    
	 //------------------------------------------------------------
	/**
	 * @param storeDataInBuffer
	 * @return
	 * @throws xFunctionException 
	 * @throws StarcosReturnCodeException 
	 */
	public byte[] readEfCaCertificate(boolean storeDataInBuffer) throws StarcosReturnCodeException, xFunctionException {
		this.cardStatusLogger.setOperationText("CA_CERTIFICATE");
		byte[] retVal = readFile( FID_EF_CA_CERTIFICATE, 0, LEN_DATA_EF_CA_CERTIFICATE, false, storeDataInBuffer );
		return retVal;
	}

	 //------------------------------------------------------------
	/**
	* Read the application identification file.
	* @param storeDataInBuffer
	* @return
	* @throws StarcosReturnCodeException
	* @throws xFunctionException
	*/
    public abstract byte[] readApplicationIdentification(boolean storeDataInBuffer) throws StarcosReturnCodeException, xFunctionException;

	 //------------------------------------------------------------
	/** Select the application of the controller card
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
    public void setAID(String aid) throws xFunctionException, StarcosReturnCodeException
    {
		if (isStopReading()){
			return;
		}
    	starcosLibrary.stmSelectFn( this.handle, aid );
    }

	 //------------------------------------------------------------
	/** Read a file that lies in the application of the controller card.
	 * @param fid
	 * @param offset
	 * @param len
	 * @param performHashOfFile
	 * @param storeData
	 * @return
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
    protected byte[] readFile( int fid, int offset, int len, boolean performHashOfFile, boolean storeData) throws xFunctionException, StarcosReturnCodeException
    {
    	logger.entering(CLASSNAME, "readFile");
		if (isStopReading()){
			logger.info("Leaving because stop reading was called. Called to read out fid " + fid );
			logger.exiting(CLASSNAME, "readFile");
			return new byte[0];
		}
    	boolean allreadyOpened = handle != -1 ? true : false;

    	if ( allreadyOpened == false ){
    		handle = openReader();
    	}
    	// Reserves 5 header bytes before the data. Hashing adds 133 bytes: a 5-byte signature
    	// header and a 128-byte signature. Example: len 5 with hashing gives 5 + 5 + 133 = 143
    	// bytes.
    	int dataLength = len + 5;
		if ( performHashOfFile == true ){
			dataLength += 133;
		}
		byte[] retVal = new byte[ dataLength ];

    	// The file must be selected first; stmReadBinary reads from the selected file.
    	starcosLibrary.stmSelectId( this.handle, 0x02, fid );

    	// Read the file: the first 5 bytes are filled with its fid and its length. 
    	// Then, the requested file will be appended.
    	// --------------------------------------------
    	int length = 200;
    	int countingOffset = 0;
    	// Reads in chunks of at most 200 bytes, and the last chunk is cut to what is left.
    	// Example: len 10582 takes 53 reads, the last one 182 bytes at offset 10400. A stop
    	// request ends the loop between chunks, and bytes not yet read stay 0.
    	while ( countingOffset < len && isStopReading() == false ){
    		logger.info( "EFID, countingOffset, length, handle, isStopReading" + 
    						Integer.toString( fid ) + "," + 
    						Integer.toString( countingOffset ) + "," + 
    						Integer.toString( length ) + "," + 
							Integer.toString(this.handle) + "," +
							Boolean.toString( isStopReading() ) );
			if ( (countingOffset+((int)200)) > len ){
				length = len-countingOffset;
			}
			System.arraycopy( starcosLibrary.stmReadBinary( this.handle, (int)countingOffset, length ), 0, retVal, 5 + countingOffset, length );
			countingOffset += 200;
			
    	}
		logger.info( "State of stopReading when leaving reading loop: " + isStopReading() );

    	// The header is written even after a stop. fid and len are big-endian with flag 0.
    	// Example: fid 0xC100 and len 194 give C1 00 00 00 C2.
    	putHeader( fid, retVal, 0, len, false );


		// Perform the hashing of the file
		// --------------------------------------------
		if ( performHashOfFile == true && isStopReading() == false ){
			// The hash and the signature are requested only after the whole file has been read.
			// The signature goes to 5 + len + 5, after its own header with flag 1 and length 128.
			starcosLibrary.performHashOfFile( this.handle );
			
			// Compute the signatur and store it in the corresponding byte array
			// --------------------------------------------
			System.arraycopy( starcosLibrary.computeDigitalSignature( this.handle ), 0, retVal, 5 + len + 5, 128 );
			
			// Append the necessary bytes for a signature
			// --------------------------------------------
	    	putHeader( fid, retVal, 5 + len, 128, true );
    	}


		// close reader if it was opened in this method
		// --------------------------------------------
    	if ( allreadyOpened == false ) this.closeReader();

    	
		// store the complete file, if true was handed over
		// --------------------------------------------
		if ( storeData == true && isStopReading() == false ){
			// A file read while stopReading was set is returned but not stored. The reader is
			// already closed at this point if this method opened it.
			try{
    			// ByteArrayOutputStream does not throw IOException here; the catch only satisfies
    			// the checked signature of write(byte[]).
    			this.byteArrayOutputStream.write( retVal );
    		}catch( IOException ex ){
    		}
    	}

		logger.exiting(CLASSNAME, "readFile");
		return retVal;
    }

	 //------------------------------------------------------------
	/** Write data to a file.
	 * @param fid
	 * @param offset
	 * @param data
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
    public void writeFile( int fid, int offset, byte[] data ) throws xFunctionException, StarcosReturnCodeException
    {
		if (isStopReading()){
			return;
		}
    	boolean allreadyOpened = handle != -1 ? true : false;

    	if ( allreadyOpened == false ){
    		handle = openReader();
    	}
    	// Same selection as in readFile, done before the update.
    	starcosLibrary.stmSelectId( this.handle, 0x02, fid );

    	starcosLibrary.stmUpdateBinary( this.handle, offset, data );

    	if ( allreadyOpened == false ){
    		this.closeReader();
    	}
    }

	 //------------------------------------------------------------
	/**
     * Stop reading after a certain card has been read or between reading files. 
	 */
	public void stopReading(){
		logger.entering(CLASSNAME, "stopReading");
		// Does not interrupt a library call in progress; readFile checks the flag between chunks.
		// readCard clears it again when it starts.
		this.stopReading = true;
		// Zero request and eject wait times, so the next open and close do not wait. Eject mode 4
		// equals the default.
		this.setRequestEjectParameter((byte)0, (byte)0, (byte)4);
		logger.exiting(CLASSNAME, "stopReading");
	}
	 //------------------------------------------------------------
	/**
     * Allow reading again after stopReading was called. 
	 */
	public void startReading(){
		logger.entering(CLASSNAME, "startReading");
		this.stopReading = false;
		logger.exiting(CLASSNAME, "startReading");
	}
	 //------------------------------------------------------------
    /** Return whether the stopReading method has called.
	 * @return
	 */
	public boolean isStopReading() {
		return this.stopReading;
	}
	
	 //------------------------------------------------------------
	/**
     * Put the fid as well as the length of the file (both 2 bytes) and one byte 
     * for checksum (0x00 for false and 0x01 for true) in front of the data.
	 * @param fid
	 * @param data
	 * @param pos
	 * @param len
	 * @param isChecksum
	 */
	protected void putHeader( int fid, byte[] data, int pos, int len, boolean isChecksum ){
		try{
			// Only the low 16 bits of fid and len are written, so a len above 65535 loses its high
			// bits. Exceptions from an array that is too short are only printed.
			data[pos + 0] = (byte)((fid & 0xFF00)>>8);
			data[pos + 1] = (byte)(fid & 0x00FF);
			if ( isChecksum == true )
			{
				data[pos + 2] = (byte)0x01;
			}
			else
			{
				data[pos + 2] = (byte)0x00;
			}
	        data[pos + 3] = (byte)((len & 0xFF00)>>8);
	        data[pos + 4] = (byte)(len & 0x00FF);
		}catch( Exception ex ){
			ex.printStackTrace();
		}
	}
	 //------------------------------------------------------------
    /**
     * Store the firsname.
	 * @param firstname
	 */
	public void setFirstname(String firstname) {
		this.cardHolderFirstname = firstname;
	}
	 //------------------------------------------------------------
	/**
     * Store the surename.
	 * @param surename
	 */
	public void setSurename(String surename) {
		this.cardHolderSurename = surename;
	}
	 //------------------------------------------------------------
	/**
     * Store the card number.
	 * @param cardnumber
	 */
	public void setCardnumber(String cardnumber) {
		this.cardNumber = cardnumber;
	}
	 //------------------------------------------------------------
	/** Set the member state of the card issuing authority in a numerical format
	 * @param memberstate
	 */
	public void setCardIssuingMemberstate(int memberstate) {
		this.cardIssuingMemberState = memberstate;
	}
	 //------------------------------------------------------------
	 /**
	 * @param countryCode currently unused
	 * @return filename string in a form C_YYYYMMDD_HHMM_&lt;first letter of firstname&gt;Surename_CardNo.ddd (time in UTC)
	 */
	public String getFilename(int countryCode){
		DateFormat df = new SimpleDateFormat( "yyyyMMdd_HHmm" );
		df.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
		String retVal = "C_";
		retVal += df.format( new java.util.Date( System.currentTimeMillis() ) ) + "_";
		if ( this.cardHolderFirstname.length() >= 1 ){
			retVal += this.cardHolderFirstname.charAt( 0 );
		}
		retVal += this.cardHolderSurename + "_";
		// Needs a card number of at least 14 characters, or substring throws. The subclasses set
		// 16 hex digits. An empty firstname adds no initial.
		retVal += this.cardNumber.substring( 0, 14 ) + ".ddd";
		return retVal;
	}
	 //------------------------------------------------------------
     /** Print a message that logging starts.
	 */
	public void startLogger(){
		// This method and the console methods below implement CardStatusLoggerIf, used when no
		// logger was passed in.
		System.out.println( "Start logging" );
	}
	 //------------------------------------------------------------
	/** Print a message that logging stops.
	 */
	public void stopLogger(){
		System.out.println( "Stop logging" );
	}
	 //------------------------------------------------------------
	/**
	 * Print the operation text to the console.
	 * @param text
	 */
	public void setOperationText( String text ){
		System.out.println( text );
	}
	 //------------------------------------------------------------
	/** Print the status text to the console.
	 * @param text
	 */
	public void setStatusText( String text ){
		System.out.println( text );
	}
}
