/*
 * Reads an authority card: the shared controller-card files plus the controller activity file,
 * whose size depends on a record count taken from the application identification file. readCard
 * keeps one reader session open across the base read and the extra read, so every file lands in
 * the shared byteArrayOutputStream in order. The base readCard calls fillMultiplier before
 * readControllerActivityData runs, and that order sets the record count used to size the read. The
 * readEfIcc override also fills the holder fields that getFilename later uses.
 */
package de.garnetec.smartcard.annex1b.controllcards;

import com.dravivel.xFunction.xFunctionException;

import de.garnetec.convert.ConvertByteData;
import de.garnetec.smartcard.annex1b.CardStatusLoggerIf;
import de.garnetec.smartcard.pcsc.starcos.StarcosLibrary;
import de.garnetec.smartcard.pcsc.starcos.StarcosReturnCodeException;

/** Tachograph smart card reader class: authority card functionality.
 */
public class AuthorityCard extends AbstractControllCard{
	private static final int FID_EF_CONTROLLER_ACTIVITY_DATA = 0x050C;
	private static final int DATA_LEN_EF_APPLICATION_IDENTIFICATION = 5;
	private static final int DATA_LEN_EF_IDENTIFICATION = 211;
	private static final int DATA_LEN_EF_CONTROLLER_ACTIVITY_DATA = 2;
    /**
     * Record count for the controller activity file; it stays 230 until fillMultiplier overwrites
     * it from the card.
     */
    int noOfControllerActivityData = 230;
  //------------------------------------------------------------
/** Constructor 
* @param readerName
* @param cardStatusLogger
*/    
    public AuthorityCard( String readerName, CardStatusLoggerIf cardStatusLogger ) {
    	super( readerName, cardStatusLogger);
    }

  //------------------------------------------------------------
  /** Constructor 
   * @param handle
   * @param cardStatusLogger
   */    
    public AuthorityCard( int handle, CardStatusLoggerIf cardStatusLogger ) {
    	super( handle, cardStatusLogger);
    }

/**
 * Constructor of AuthorityCard
 * @param cardStatusLogger
 */
    public AuthorityCard(CardStatusLoggerIf cardStatusLogger) {
		super(cardStatusLogger);
	}


	@Override
    public byte[] readCard() throws xFunctionException, StarcosReturnCodeException
    {
        // Opening the reader here makes handle non-negative, so super.readCard neither opens nor
        // closes it, and the reader is still open for the activity read that follows.
        boolean allreadyOpened = this.handle != -1 ? true : false;
        if ( allreadyOpened == false ) handle = openReader();
        
        // Resets the shared buffer, then appends EF_ICC, EF_IC, application identification, both
        // certificates and calls fillMultiplier; its return value is ignored because the buffer
        // keeps growing.
        super.readCard();
        
        // Appended after the base files, so the returned bytes end with this file's header,
        // content, signature header and 128-byte signature.
        readControllerActivityData( true );

    	if ( allreadyOpened == false ) this.closeReader();

    	this.cardStatusLogger.setStatusText( "" );
        
        return byteArrayOutputStream.toByteArray();
    }
    
	@Override
	public byte[] readEfIcc(boolean storeDataInBuffer) throws xFunctionException, StarcosReturnCodeException {
		// retVal starts with the 5-byte fid/length/flag header, so index 6 is the second content
		// byte of EF_ICC.
		byte[] retVal = super.readEfIcc( storeDataInBuffer );
		this.setFirstname( "" );
		this.setSurename( "Authority card" );
		this.setCardnumber( ConvertByteData.convertUnsignedByteArrayToHexString( retVal, 6, 8 ) );
		// 0xFF is the member state set for every authority card.
		this.setCardIssuingMemberstate( 0xFF );
		return retVal;
	}

	/**
	 * @param storeDataInBuffer
	 * @return
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
	@Override
	public byte[] readApplicationIdentification(boolean storeDataInBuffer) throws xFunctionException, StarcosReturnCodeException {
		this.cardStatusLogger.setOperationText( "APPLICATION_IDENTIFICATION" );
		// With hashing on, the buffer holds 5 + 5 + 133 = 143 bytes: a header, the content, then a
		// signature header and 128 signature bytes.
		byte[] retVal = readFile( FID_EF_APPLICATION_IDENTIFICATION, 0, DATA_LEN_EF_APPLICATION_IDENTIFICATION, true, storeDataInBuffer );
		return retVal;
	}

	/**
	 * @param storeDataInBuffer
	 * @return
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
	public byte[] readIdentification(boolean storeDataInBuffer) throws xFunctionException, StarcosReturnCodeException {
		this.cardStatusLogger.setOperationText( "IDENTIFICATION" );
		byte[] retVal = readFile( FID_EF_IDENTIFICATION, 0, DATA_LEN_EF_IDENTIFICATION, true, storeDataInBuffer );
		return retVal;
	}

	/**
	 * @param storeDataInBuffer
	 * @return
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
	public byte[] readControllerActivityData(boolean storeDataInBuffer) throws xFunctionException, StarcosReturnCodeException {
		this.cardStatusLogger.setOperationText( "CONTROL_ACTIVITIES" );
		// Content length is 2 + 46 × record count, e.g. 2 + 46 × 230 = 10582 bytes, read in 53
		// chunks of 200 bytes (the last is 182).
		byte[] retVal = readFile( FID_EF_CONTROLLER_ACTIVITY_DATA, 0, DATA_LEN_EF_CONTROLLER_ACTIVITY_DATA + 46 * noOfControllerActivityData, true, storeDataInBuffer );
		return retVal;
	}

	@Override
	protected void fillMultiplier(byte[] data) {
		// Index 8 skips the 5-byte header, so these are content bytes 3 and 4 of the application
		// identification file.
		noOfControllerActivityData = ConvertByteData.convertUnsignedByteArrayToInt( data, 8, 2 );
	}

	/** Start the demo application of the api, you must provide a card reader.
	* @param args
	*/
	public static void main(String[] args) {
		try{
			// A null logger keeps the card itself as the status logger, which prints to the
			// console.
			AuthorityCard controllCard = new AuthorityCard( (CardStatusLoggerIf)null );
			StarcosLibrary starcosLibrary = controllCard.getStarcosLibrary();
			starcosLibrary.stmJournalOn();
            String[] terminals = starcosLibrary.stmGetTermList();
			// Takes the first listed terminal; an empty list throws, and the exception is printed
			// below.
			controllCard.setReaderName( terminals[0] );
			byte[] data = controllCard.readCard();
			System.out.println( "Number of read bytes: " + data.length );
			starcosLibrary.stmJournalOff();
		}catch( Exception ex ){
			ex.printStackTrace();
		}
	}
}
