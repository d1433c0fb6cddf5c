package de.garnetec.Devices.DigitalTachograph.Common.Block.Overview;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.Interfaces.CompanyLockIf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * One 98-byte company lock entry. Instances sort by lock-in time only.
 */
public class CompanyLock implements Comparable,CompanyLockIf
{
	/**
	 * CLASSNAME is static, so it is already set when this instance field initializer runs, even
	 * though it is declared further down.
	 */
	private Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Sum of all dataLen entries: 4+4+1+35+1+35+1+1+14+1+1 = 98.
	 */
	private static final int MIN_EXPECTED_DATASIZE   = 98;/** XX.  Minimum expected buffer length of needed real data. */
                              /** XX.  Data position indices in Overview Block data. */
	private static final int ID_LOCK_IN_TIME     = 0;  /** YY.  Company Lock In timestamp. */
	private static final int ID_LOCK_OUT_TIME    = 1;  /** YY.  Company Lock Out timestamp. */
	private static final int ID_COMPANY_NAME_CODEPAGE  = 2;  /** YY.  Company name codepage. */
	private static final int ID_COMPANY_NAME     = 3;  /** YY.  Company name string. */
	private static final int ID_COMPANY_ADRESS_CODEPAGE = 4;  /** YY.  Company adress codepage. */
	private static final int ID_COMPANY_ADRESS   = 5;  /** YY.  Company adress string. */
	private static final int ID_CARD_TYPE   	 = 6;  /** YY.  Card type. */
	private static final int ID_CARD_ISSUING_STATE   = 7;  /** YY.  Issuing state. */
	private static final int ID_CARD_DRIVER_IDENTIFICATION  = 8;  /** YY.  Card number. */
	private static final int ID_CARD_REPLACEMENT_INDEX  = 9;  /** YY.  Replacement index. */
	private static final int ID_CARD_RENEWAL_INDEX  = 10;  /** YY.  Renewal. */
	private static final int ID_END              = 11;

	private static final String STR_LOCK_IN_TIME = "LockInTime";    /** YY.  Company Lock In timestamp. */
	private static final String STR_LOCK_OUT_TIME 	= "LockOutTime";    /** YY.  Company Lock Out timestamp. */
	private static final String STR_COMPANY_NAME_CP = "CompanyNameCP";   /** YY.  Company name codepage. */
	private static final String STR_COMPANY_NAME 	= "CompanyName";    /** YY.  Company name string. */
	private static final String STR_COMPANY_ADDRESS_CP = "CompanyAddressCP";   /** YY.  Company Address codepage. */
	private static final String STR_COMPANY_ADDRESS 	= "CompanyAddress";    /** YY.  Company Address string. */
	private static final String STR_CARD_TYPE = "EquipmentType";	   /** YY.  Card Type string. */
	private static final String STR_CARD_ISSUING_MEMBERSTATE =  "CardIssuingMemberState";	   /** YY.  Card Issuing Member State string. */
	private static final String STR_FULL_CARD_NUMBER = "CardNumber";	   /** YY.  Full Card Number string. */

                                /** XX.  The length of the fields in the "Company locks" real data.*/
	private static final int[] dataLen = {4,4,1,35,1,35,1,1,14,1,1,0};

	long lockInTime     =  0;
	long lockOutTime    =  0;
	int companyNameCodepage =  0;
	String companyName     =  "";
	int companyAddressCodepage =  0;
	String companyAddress  =  "";
	private int cardType = 0;
	private int cardIssuingState = 0;
	private String cardDriverIdentification = "";
	private char cardReplacementIndex = ' ';
	private char cardRenewalIndex = ' ';
	private static final String CLASSNAME=CompanyLock.class.getName();

	public CompanyLock()
	{

	}

	/**
	 * Fields not passed here keep their defaults: an empty address, zero codepages and card data,
	 * and blank index characters.
	 */
	public CompanyLock(String companyName, long lockInTime, long lockOutTime)
	{
		this.companyName = companyName;
		this.lockInTime = lockInTime;
		this.lockOutTime = lockOutTime;
	}

	/**
	 * Returns start + 98, the index after the entry. Throws ParsingException when data is null or
	 * shorter than 98 bytes, or when a name or address cannot be decoded with its codepage.
	 */
	public int parseData(byte[] data,int start)throws ParsingException
	{
		int position  = start;      /** XX.  Start position of data buffer. */
		int retVal    = 0;   /** XX.  Return value. */
		int state     = 0;   /** XX.  State machine state indicator. */
		int oldState  = state;   /** XX.  State machine old state indicator. */

		/** XX.  Verify that we have correct data length to work on. */
		if(data != null && data.length >= MIN_EXPECTED_DATASIZE)
		{
			/** XX.  As long as we have not received all data fields and the position is smaller than
				 the data length, proceed with the state machine:*/
			while(state != ID_END && position < data.length)
			{
				// Remembered so the position can advance by the field just read after state has
				// moved on.
				oldState = state;

				switch(state)
				{
					case ID_LOCK_IN_TIME:
						lockInTime =
							Convert.convertUnsignedByteArrayToLong(data, position,dataLen[state]);
						state = ID_LOCK_OUT_TIME;
						break;
				  case ID_LOCK_OUT_TIME:
					lockOutTime =
						Convert.convertUnsignedByteArrayToLong(data, position,dataLen[state]);
					state = ID_COMPANY_NAME_CODEPAGE;
					break;
				  // Must be read before the name, because the decoder takes this byte as its
				  // codepage.
				  case ID_COMPANY_NAME_CODEPAGE:
					companyNameCodepage =
						Convert.convertUnsignedByteToInt(data[position]);
					state = ID_COMPANY_NAME;
					break;
				  case ID_COMPANY_NAME:
					try
					{
                    	// Any failure while decoding is rethrown as DTCO_PARSING_ERR_CP.
                    	companyName = ISO8859.getStringCP(data, position, dataLen[state], (byte)companyNameCodepage);
                    	// Trailing blanks and NUL padding are removed first. trim then also strips
                    	// leading characters up to space.
                    	companyName = removeEndingWhitspaces(companyName).trim();
					}
					catch(Exception nsee)
					{
						throw new ParsingException("DTCO_PARSING_ERR_CP");
					}
                    state = ID_COMPANY_ADRESS_CODEPAGE;
					break;
				  case ID_COMPANY_ADRESS_CODEPAGE:
					companyAddressCodepage =
						Convert.convertUnsignedByteToInt(data[position]);
					state = ID_COMPANY_ADRESS;
					break;

				case ID_COMPANY_ADRESS:
					try
					{
                    	// Same rules as the name: decoded with the codepage byte read just before,
                    	// then padding is stripped at both ends.
                    	companyAddress = ISO8859.getStringCP(data, position, dataLen[state], (byte)companyAddressCodepage);
                    	companyAddress = removeEndingWhitspaces(companyAddress).trim();
					}
					catch(Exception nsee)
					{
						throw new ParsingException("DTCO_PARSING_ERR_CP");
					}
                    state = ID_CARD_TYPE;
					break;
				case ID_CARD_TYPE:
                    cardType = Convert.convertUnsignedByteToInt(data[position]);
                    state = ID_CARD_ISSUING_STATE;
					break;
				case ID_CARD_ISSUING_STATE:
					cardIssuingState = Convert.convertUnsignedByteToInt(data[position]);
					state = ID_CARD_DRIVER_IDENTIFICATION;
					break;
				case ID_CARD_DRIVER_IDENTIFICATION:
					// Decoded with the platform default charset. trim drops padding at both ends,
					// so the result can be shorter than 14 characters.
					cardDriverIdentification = new String(data, position, dataLen[state]).trim();
					state = ID_CARD_REPLACEMENT_INDEX;
					break;
				case ID_CARD_REPLACEMENT_INDEX:
					// The raw byte is cast directly. Only values below 0x80 map to the same
					// character.
					cardReplacementIndex = (char)data[position];
					state = ID_CARD_RENEWAL_INDEX;
					break;
				case ID_CARD_RENEWAL_INDEX:
					cardRenewalIndex = (char)data[position];
					state = ID_END;
					break;
			  }
			  // Adds the length of the field just parsed. After the last field the total is start
			  // + 98.
			  position += dataLen[oldState];
			}
		  }
		  else
		  {
			/** XX.  Bad data received, throw exception which will be handled
				 by calling instance. */
			throw new ParsingException("DATASIZE_MISMATCH");
		  }

		  /** XX.  Return the next possible start index for the next data block. */
		  prinoutCompanyLock();
		  retVal = position;

		  return retVal;
	}

	private void prinoutCompanyLock()
	{
		logger.finest("********************* START COMPANY LOCK ************************");

		// Formats in the JVM default time zone.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Times are in seconds. Multiplying by 1000 gives the milliseconds Date expects, for
		// example 1 becomes 1000. These lines appear only when the logger level admits FINEST.
		logger.finest("Lock-In: " + sdf.format(new Date(this.lockInTime*1000)));
		logger.finest("Lock-Out: " + sdf.format(new Date(this.lockOutTime*1000)));
		logger.finest("companyName: " + this.companyName);
		logger.finest("companyAddress: " + this.companyAddress);
      logger.finest("********************** END COMPANY LOCK *************************");
	}

  /**
    @name	getCardType
    @description	returns the Card Type
    @exceptions 	-
    @parameters 	-
    @returns 	int cardType
    @see 		-
    */
	public int getCardType()
	{
		return cardType;
	}

  /**
    @name	getCardIssuingState
    @description	returns the Card's Issuing State
    @exceptions 	-
    @parameters 	-
    @returns 	int cardIssuingState
    @see 		-
    */
	public int getCardIssuingState()
	{
		return cardIssuingState;
	}

  /**
    @name	getCompanyCardIdentification
    @description	returns the Card Identification (Card Number without Replacement and Renewal Index)
    @exceptions 	-
    @parameters 	-
    @returns 	String cardDriverIdentification
    @see 		-
    */
	public String getCompanyCardIdentification()
	{
		return cardDriverIdentification;
	}

  /**
    @name	getCardReplacementIndex
    @description	returns the Card Replacement Index
    @exceptions 	-
    @parameters 	-
    @returns 	char cardReplacementIndex
    @see 		-
    */
	public char getCardReplacementIndex()
	{
		return cardReplacementIndex;
	}

  /**
    @name	getCardRenewalIndex
    @description	returns the Card Renewal Index
    @exceptions 	-
    @parameters 	-
    @returns 	char cardRenewalIndex
    @see 		-
    */
	public char getCardRenewalIndex()
	{
		return cardRenewalIndex;
	}

  /**
    @name	getCompanyCardNumber
    @description	returns the Card Number with Replacement and Renewal Index
    @exceptions 	-
    @parameters 	-
    @returns 	String cardnumber
    @see 		-
    */
	public String getCompanyCardNumber()
	{
		// Example: identification "ABC", replacement '1' and renewal '2' give "ABC12".
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(cardDriverIdentification);
		strBuf.append(cardReplacementIndex);
		strBuf.append(cardRenewalIndex);

		return strBuf.toString();
	}

  /**
    @name	getCompanyName
    @description	returns the Company Name
    @exceptions 	-
    @parameters 	-
    @returns 	String companyName
    @see 		-
    */
    public String getCompanyName()
    {
		return companyName;
	}

  /**
    @name	getLockInTime
    @description	returns the Time of Lock In for the Company
    @exceptions 	-
    @parameters 	-
    @returns 	long lockInTime
    @see 		-
    */
    public long getLockInTime()
    {
		return lockInTime;
	}

  /**
    @name	getLockOutTime
    @description	returns the Time of Lock Out for the Company
    @exceptions 	-
    @parameters 	-
    @returns 	long lockOutTime
    @see 		-
    */
    public long getLockOutTime()
    {
		return lockOutTime;
	}

  /**
    @name	getCompanyAddress
    @description	returns the CompanyAddress
    @exceptions 	-
    @parameters 	-
    @returns 	String companyAddress
    @see 		-
    */
    public String getCompanyAddress()
    {
		return companyAddress;
	}

	/**
	 * Throws ClassCastException for an argument that is not a CompanyLock, and
	 * NullPointerException for null. Locks with equal lock-in times compare as 0 whatever their
	 * other fields.
	 */
	public int compareTo(Object object)
	{
		CompanyLock obj = (CompanyLock)object;
		int retVal = -1;

		if(lockInTime < obj.getLockInTime())
		{
			retVal = -1;
		}
		else if(lockInTime == obj.getLockInTime())
		{
			retVal = 0;
		}
		else
		{
			retVal = 1;
		}

		return retVal;
	} /** compareTo */

  /**
    @name	removeEndingWhitspaces
    @description	returns the string without trailing spaces and \000s.
    @exceptions 	-
    @parameters 	String name string with trailing whitespaces and/or \000's
    @returns 	String name string without trailing whitespaces and/or \000's
    @see 		-
    */
	protected String removeEndingWhitspaces(String text)
	{
		// text must not be null. Example: "ABC " followed by two NUL characters gives "ABC". An
		// all-blank string gives "".
		int i = text.length();

		/** XX.  Remove all whitespaces or \000's starting from the end of the string up to beginning. */
		while( ( i>0 ) && ( (Character.isWhitespace( text.charAt( i-1 )) == true) || (text.charAt(i-1) == 0000)))
		{
			i--;
		}

		/** XX.  Return the string without trailing whitespaces and/or \000's. */
		return(text.substring( 0 , i ));
	}

  /**
    @name	getCompanyNameCodepage
    @description	returns the company name codepage
    @exceptions 	-
    @parameters 	-
    @returns 	int companyNameCodepage
    */
    public int getCompanyNameCodepage()
    {
		return companyNameCodepage;
	}

  /**
    @name	getCompanyAddressCodepage
    @description	returns the company adress codepage
    @exceptions 	-
    @parameters 	-
    @returns 	int companyAddressCodepage
    */
    public int getCompanyAddressCodepage()
    {
		return companyAddressCodepage;
	}

  /**
    @name	getCardDriverIdentification
    @description	returns the Card Number without Replacement and Renewal Index
    @exceptions 	-
    @parameters 	-
    @returns 	String cardDriverIdentification
    */
    public String getCardDriverIdentification()
    {
		return cardDriverIdentification;
	}

	public Attributes getAttributes(boolean showDataAsStoredInDownload)
	{
		// Short date and medium time in the default locale and time zone.
		DateFormat sdf = SimpleDateFormat.getDateTimeInstance ( DateFormat.SHORT, DateFormat.MEDIUM );
		AttributesImplUtf attImpl = new AttributesImplUtf();

		// When true, the times stay raw second counts as stored in the download. Otherwise they
		// are multiplied by 1000 and formatted.
		if(showDataAsStoredInDownload) {
			attImpl.addAttribute(STR_LOCK_IN_TIME, STR_LOCK_IN_TIME, STR_LOCK_IN_TIME,"String",Long.toString(getLockInTime())); /** YY.  Company lock Lock In timestamp. */
			attImpl.addAttribute(STR_LOCK_OUT_TIME, STR_LOCK_OUT_TIME, STR_LOCK_OUT_TIME,"String",Long.toString(getLockOutTime())); /** YY.  Company lock Lock Out timestamp. */
		} else {
			attImpl.addAttribute(STR_LOCK_IN_TIME, STR_LOCK_IN_TIME, STR_LOCK_IN_TIME,"String",sdf.format(new Date(getLockInTime()*1000))); /** YY.  Company lock Lock In timestamp. */
			attImpl.addAttribute(STR_LOCK_OUT_TIME, STR_LOCK_OUT_TIME, STR_LOCK_OUT_TIME,"String",sdf.format(new Date(getLockOutTime()*1000))); /** YY.  Company lock Lock Out timestamp. */
		}
		attImpl.addAttribute(STR_COMPANY_NAME_CP, STR_COMPANY_NAME_CP, STR_COMPANY_NAME_CP,"String",Integer.toString(getCompanyNameCodepage())); /** YY.  Company name codepage. */
		attImpl.addAttribute(STR_COMPANY_NAME, STR_COMPANY_NAME, STR_COMPANY_NAME,"String",getCompanyName()); /** YY.  Company name. */
		attImpl.addAttribute(STR_COMPANY_ADDRESS_CP, STR_COMPANY_ADDRESS_CP, STR_COMPANY_ADDRESS_CP,"String",Integer.toString(getCompanyAddressCodepage())); /** YY.  Company address codepage. */
		attImpl.addAttribute(STR_COMPANY_ADDRESS, STR_COMPANY_ADDRESS, STR_COMPANY_ADDRESS,"String",getCompanyAddress()); /** YY.  Company address. */
		attImpl.addAttribute(STR_CARD_TYPE, STR_CARD_TYPE, STR_CARD_TYPE,"String",Integer.toString(getCardType())); /** YY.  CardType. */
		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE, STR_CARD_ISSUING_MEMBERSTATE, STR_CARD_ISSUING_MEMBERSTATE,"String",Integer.toString(getCardIssuingState())); /** YY.  CardIssuingState. */
		// CardNumber here includes the replacement and renewal index characters.
		attImpl.addAttribute(STR_FULL_CARD_NUMBER, STR_FULL_CARD_NUMBER, STR_FULL_CARD_NUMBER,"String",getCompanyCardNumber()); /** YY.  Full card number. */

		/** XX.  Return the attributes implementation. */
		return attImpl;
 	}
}
