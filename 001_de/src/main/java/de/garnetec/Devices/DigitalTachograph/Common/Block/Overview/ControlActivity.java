package de.garnetec.Devices.DigitalTachograph.Common.Block.Overview;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.Interfaces.ControlActivityIf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * One 31-byte control activity entry: control type, control time, card type, issuing state, a
 * 14-byte card identification, two index characters, and the download period begin and end times.
 */
public class ControlActivity implements ControlActivityIf
{
	/**
	 * Sum of dataLen: 1+4+1+1+14+1+1+4+4 = 31.
	 */
	private static final int MIN_EXPECTED_DATASIZE      = 31;/** XX.  Minimum expected buffer length of needed real data. */
                              /* XX.  Data position indices in Overview Block data. */
	private static final int ID_CONTROL_TYPE  		 =  0;  /* YY.  Control Type. */ 
	public static final int ID_CONTROL_TIME  			 =  1;  /* YY.  Control Time. */
	private static final int ID_CARD_TYPE    		 =  2;  /* YY.  Card type. */ 
	private static final int ID_CARD_ISSUING_STATE      =  3;  /* YY.  Card issuing state. */ 
	private static final int ID_CARD_DRIVER_IDENTIFICATION      =  4;  /* YY.  Card number. */ 
	private static final int ID_CARD_REPLACEMENT_INDEX  =  5;  /* YY.  Replacement index. */ 
	private static final int ID_CARD_RENEWAL_INDEX      =  6;  /* YY.  Renewal index. */ 
	private static final int ID_DOWNLOAD_PERIOD_BEGIN_TIME  =  7;  /* YY.  Download Period Begin Time. */ 
	private static final int ID_DOWNLOAD_PERIOD_END_TIME 	 =  8;  /* YY.  Download Period End Time. */ 
    private static final int ID_END                     =  9;

	private static final String STR_CONTROL_TYPE = "ControlType";  /* YY.  ControlType. */ 
	private static final String STR_CONTROL_TIME = "ControlTime";  /* YY.  Control Time. */
	private static final String STR_CARD_TYPE = "EquipmentType";	   /* YY.  Card Type string. */
	private static final String STR_CARD_ISSUING_MEMBERSTATE =  "CardIssuingMemberState";	   /* YY.  Card Issuing Member State string. */
	private static final String STR_FULL_CARD_NUMBER = "CardNumber";	   /* YY.  Full Card Number string. */
	private static final String STR_DOWNLOAD_PERIOD_BEGIN_TIME = "DownloadPeriodBeginTime";
	private static final String STR_DOWNLOAD_PERIOD_END_TIME = "DownloadPeriodEndTime";

                           /* XX.  The length of the fields in the "Control Activity" real data.*/
	private static final int[] dataLen    = {1,4,1,1,14,1,1,4,4,0};  
	private int controlType = 0;
	private long controlTime = 0;
	private int cardType = 0;
	private int cardIssuingState = 0;
	private String cardDriverIdentification = "";
	private char cardReplacementIndex = ' ';
	private char cardRenewalIndex = ' ';
	private long downloadPeriodBeginTime  =  0;
	private long downloadPeriodEndTime  =  0;

	/**
	 * Returns start + 31, the index after the entry. Throws ParsingException when data is null or
	 * shorter than 31 bytes.
	 */
	public int parseData(byte[] data,int start)throws ParsingException
	{
	  int position  = start;      /* XX.  Start position of data buffer. */
	  int retVal    = 0;   /* XX.  Return value. */
	  int state     = 0;   /* XX.  State machine state indicator. */
	  int oldState  = state;   /* XX.  State machine old state indicator. */
	  
	  /* XX.  Verify that we have correct data length to work on. */
	  if(data != null && data.length >= MIN_EXPECTED_DATASIZE)
	  {
		/* XX.  As long as we have not received all data fields and the position is smaller than 
				the data length, proceed with the state machine:*/
		while(state != ID_END && position < data.length)
		{
			 // Remembered so the position can advance by the field just read after state has moved
			 // on.
			 oldState = state;
	
			 switch(state)
			 {
				case ID_CONTROL_TYPE:
				  controlType = Convert.convertUnsignedByteToInt(data[position]);
				  state = ID_CONTROL_TIME;
				  break;
				case ID_CONTROL_TIME:
				  controlTime = Convert.convertUnsignedByteArrayToLong(data, position,dataLen[state]);	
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
				  // Decoded with the platform default charset. trim drops padding, so the result
				  // can be shorter than 14 characters.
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
				  state = ID_DOWNLOAD_PERIOD_BEGIN_TIME;	
				  break;	
				case ID_DOWNLOAD_PERIOD_BEGIN_TIME:
				  // The length 4 written here must match dataLen[ID_DOWNLOAD_PERIOD_BEGIN_TIME],
				  // which drives the position advance.
				  downloadPeriodBeginTime = Convert.convertUnsignedByteArrayToLong(data, position, 4); 
				  state = ID_DOWNLOAD_PERIOD_END_TIME;	
				  break;	
				case ID_DOWNLOAD_PERIOD_END_TIME:
				  // The length 4 must match dataLen[ID_DOWNLOAD_PERIOD_END_TIME] for the same
				  // reason.
				  downloadPeriodEndTime = Convert.convertUnsignedByteArrayToLong(data, position, 4);
                  state = ID_END;
				  break;
			 }
	
			 // Adds the length of the field just parsed. After the last field the total is start +
			 // 31.
			 position += dataLen[oldState];
		}
	  }
	  else
	  {
		/* XX.  Bad data received, throw exception which will be handled
			 by calling instance. */
		throw new ParsingException("DATASIZE_MISMATCH");
	  }
	
	  /* XX.  Return the next possible start index for the next data block. */
	  retVal = position;
  
	  return retVal;
	}

  /**
    @name	getCardType
    @description	Return the Card Type.
    @exceptions 	-
    @parameters 	-
    @returns 	-
    @see 		-
    */
	public int getCardType()
	{
		return cardType;
	}

  /**
    @name	getCardIssuingState
    @description	Return the Card Issuing State.
    @exceptions 	-
    @parameters 	-
    @returns 	-
    @see 		-
    */
	public int getCardIssuingState()
	{
		return cardIssuingState;
	}

  /**
    @name	getCardDriverIdentification
    @description	Return the Card Number without Replacement and Renewal Index.
    @exceptions 	-
    @parameters 	-
    @returns 	-
    @see 		-
    */
	public String getCardDriverIdentification()
	{
		return cardDriverIdentification;
	}

  /**
    @name	getCardReplacementIndex
    @description	Return the Card Replacement Index.
    @exceptions 	-
    @parameters 	-
    @returns 	-
    @see 		-
    */
	public char getCardReplacementIndex()
	{
		return cardReplacementIndex;
	}

  /**
    @name	getCardRenewalIndex
    @description	Return the Card Renewal Index.
    @exceptions 	-
    @parameters 	-
    @returns 	-
    @see 		-
    */
	public char getCardRenewalIndex()
	{
		return cardRenewalIndex;
	}

	public int getControlType()
	{
		return controlType;
	}

	public long getControlTime()
	{
		return controlTime;
	}

	public long getDownloadPeriodBeginTime()
	{
		return downloadPeriodBeginTime;
	}

	public long getDownloadPeriodEndTime()
	{
		return downloadPeriodEndTime;
	}
  
	/**
	 * When showDataAsStoredInDownload is true, times are written as raw second counts. Otherwise
	 * they are formatted as short date and medium time in the default locale.
	 */
	public Attributes getAttributes(boolean showDataAsStoredInDownload)
	{
		DateFormat sdf = SimpleDateFormat.getDateTimeInstance ( DateFormat.SHORT, DateFormat.MEDIUM );
		AttributesImplUtf attImpl = new AttributesImplUtf();
		
		attImpl.addAttribute(STR_CONTROL_TYPE, STR_CONTROL_TYPE, STR_CONTROL_TYPE,"String",Integer.toString(getControlType())); /* YY.  Control Type. */	
		
		if(showDataAsStoredInDownload) {
			attImpl.addAttribute(STR_CONTROL_TIME, STR_CONTROL_TIME, STR_CONTROL_TIME,"String",Long.toString(getControlTime())); /* YY.  Control time. */
		} else {
			// Seconds times 1000 give Date milliseconds, for example 60 becomes 60000.
			attImpl.addAttribute(STR_CONTROL_TIME, STR_CONTROL_TIME, STR_CONTROL_TIME,"String",sdf.format(new Date(getControlTime()*1000))); /* YY.  Control time. */
		}
		attImpl.addAttribute(STR_CARD_TYPE, STR_CARD_TYPE, STR_CARD_TYPE,"String",Integer.toString(getCardType())); /* YY.  CardType. */	
		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE, STR_CARD_ISSUING_MEMBERSTATE, STR_CARD_ISSUING_MEMBERSTATE,"String",Integer.toString(getCardIssuingState())); /* YY.  CardIssuingState. */
		// Here CardNumber carries only the identification, without the replacement and renewal
		// index characters.
		attImpl.addAttribute(STR_FULL_CARD_NUMBER, STR_FULL_CARD_NUMBER, STR_FULL_CARD_NUMBER,"String",getCardDriverIdentification()); /* YY.  Card number. */
        
        if(showDataAsStoredInDownload) {
			attImpl.addAttribute(STR_DOWNLOAD_PERIOD_BEGIN_TIME, STR_DOWNLOAD_PERIOD_BEGIN_TIME, STR_DOWNLOAD_PERIOD_BEGIN_TIME,"String",Long.toString(getDownloadPeriodBeginTime())); /* YY.  DownloadPeriodBeginTime. */
			attImpl.addAttribute(STR_DOWNLOAD_PERIOD_END_TIME, STR_DOWNLOAD_PERIOD_END_TIME, STR_DOWNLOAD_PERIOD_END_TIME,"String",Long.toString(getDownloadPeriodEndTime())); /* YY.  DownloadPeriodEndTime. */
        } else {
			attImpl.addAttribute(STR_DOWNLOAD_PERIOD_BEGIN_TIME, STR_DOWNLOAD_PERIOD_BEGIN_TIME, STR_DOWNLOAD_PERIOD_BEGIN_TIME,"String",sdf.format(new Date(getDownloadPeriodBeginTime()*1000))); /* YY.  DownloadPeriodBeginTime. */
            attImpl.addAttribute(STR_DOWNLOAD_PERIOD_END_TIME, STR_DOWNLOAD_PERIOD_END_TIME, STR_DOWNLOAD_PERIOD_END_TIME,"String",sdf.format(new Date(getDownloadPeriodEndTime()*1000))); /* YY.  DownloadPeriodEndTime. */
        }

      /* XX.  Return the attributes implementation. */
      return attImpl;
 	}
}
