/*
 * Reads a company card: the shared controller-card files plus the company activity file, whose
 * length depends on a record count taken from the application identification file. readCard opens
 * the reader once, so the base read and the extra read share one session and one output buffer.
 * The base readCard calls fillMultiplier before readCompanyActivityData, which sets the record
 * count used to size the activity read. The readEfIcc override fills the holder fields that
 * getFilename later uses.
 */
package de.garnetec.smartcard.annex1b.controllcards;

import com.dravivel.xFunction.xFunctionException;

import de.garnetec.convert.ConvertByteData;
import de.garnetec.smartcard.annex1b.CardStatusLoggerIf;
import de.garnetec.smartcard.pcsc.starcos.StarcosLibrary;
import de.garnetec.smartcard.pcsc.starcos.StarcosReturnCodeException;

/**
 * Class for reading the tachograph smartcard content of a company card.
 * 
 */
public class CompanyCard extends AbstractControllCard{
	private static final int FID_EF_COMPANY_ACTIVITY_DATA = 0x050D;
	private static final int DATA_LEN_EF_APPLICATION_IDENTIFICATION = 5;
	private static final int DATA_LEN_EF_IDENTIFICATION = 139;
	private static final int DATA_LEN_EF_COMPANY_ACTIVITY_DATA = 2;
    /**
     * Record count for the company activity file; it is 230 until fillMultiplier reads the count
     * from the card.
     */
    int noOfCompanyActivityData = 230;
  //------------------------------------------------------------
/** Constructor 
* @param readerName
* @param cardStatusLogger
*/    
    public CompanyCard( String readerName, CardStatusLoggerIf cardStatusLogger) {
    	super( readerName, cardStatusLogger);
    }

  //------------------------------------------------------------
  /** Constructor 
   * @param handle
   * @param cardStatusLogger
   */    
    public CompanyCard( int handle, CardStatusLoggerIf cardStatusLogger) {
    	super( handle, cardStatusLogger);
    }


	public CompanyCard(CardStatusLoggerIf cardStatusLogger) {
		super(cardStatusLogger);
	}


	@Override
    public byte[] readCard() throws xFunctionException, StarcosReturnCodeException
    {
        // A handle of -1 means no reader is open, so this method opens one and must close it at
        // the end.
        boolean allreadyOpened = this.handle != -1 ? true : false;
        // With the handle set, super.readCard skips its own open and close, and the session stays
        // open for the activity read below.
        if ( allreadyOpened == false ) handle = openReader();
        
        // Read the files common to all controller cards
        // --------------------------------------------
        super.readCard();
        
	    // Read last, after fillMultiplier has set noOfCompanyActivityData, so the file is read at
	    // the size the card reports.
	    readCompanyActivityData( true );

    	if ( allreadyOpened == false ) this.closeReader();

    	// Clears the status text once the whole card has been read.
    	this.cardStatusLogger.setStatusText( "" );
    	
        return byteArrayOutputStream.toByteArray();
    }

	@Override
	public byte[] readEfIcc(boolean storeDataInBuffer) throws xFunctionException, StarcosReturnCodeException {
		byte[] retVal = super.readEfIcc(storeDataInBuffer);
		this.setFirstname( "" );
		this.setSurename( "Company card" );
		// Index 6 skips the 5-byte header plus one content byte; 8 bytes from there become the hex
		// card number.
		this.setCardnumber( ConvertByteData.convertUnsignedByteArrayToHexString( retVal, 6, 8 ) );
		// 0xFF is the member state set for every company card.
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
		// Hashing is on, so a 128-byte signature with its own header follows the 5 content bytes.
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
		// EF_IDENTIFICATION on this card is 139 bytes, read with a signature like the other signed
		// files.
		byte[] retVal = readFile( FID_EF_IDENTIFICATION, 0, DATA_LEN_EF_IDENTIFICATION, true, storeDataInBuffer );
		return retVal;
	}

	/**
	 * @param storeDataInBuffer
	 * @return
	 * @throws xFunctionException
	 * @throws StarcosReturnCodeException
	 */
	public byte[] readCompanyActivityData(boolean storeDataInBuffer) throws xFunctionException, StarcosReturnCodeException {
		this.cardStatusLogger.setOperationText( "COMPANY_ACTIVITY_DATA" );
		// Content length is 2 + 46 × record count, e.g. 2 + 46 × 230 = 10582 bytes; with hashing,
		// the buffer is 10582 + 5 + 133 = 10720 bytes.
		byte[] retVal = readFile( FID_EF_COMPANY_ACTIVITY_DATA, 0, DATA_LEN_EF_COMPANY_ACTIVITY_DATA + 46 * noOfCompanyActivityData, true, storeDataInBuffer );
		return retVal;
	}
	
	@Override
	protected void fillMultiplier(byte[] data) {
		// Reads a 2-byte unsigned count at buffer index 8, which is content offset 3 once the
		// 5-byte header is skipped.
		this.noOfCompanyActivityData = ConvertByteData.convertUnsignedByteArrayToInt( data, 8, 2 );    	
	}


	/** Start the demo application of the api, you must provide a card reader.
	* @param args
	*/
	public static void main(String[] args) {
		try{
			// Passing null leaves the card as its own logger, so operation and status texts go to
			// standard output.
			CompanyCard controllCard = new CompanyCard( (CardStatusLoggerIf)null );
			StarcosLibrary starcosLibrary = controllCard.getStarcosLibrary();
			starcosLibrary.stmJournalOn();
            String[] terminals = starcosLibrary.stmGetTermList();
			// The first terminal from the list is used; if none is found, the exception is
			// printed.
			controllCard.setReaderName( terminals[0] );
			byte[] data = controllCard.readCard();
			System.out.println( "Number of read bytes: " + data.length );
			starcosLibrary.stmJournalOff();
		}catch( Exception ex ){
			ex.printStackTrace();
		}
	}
}
