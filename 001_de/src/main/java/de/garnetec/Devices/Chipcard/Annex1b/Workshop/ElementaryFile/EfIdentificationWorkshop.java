/*
 * Decodes the 216-byte workshop card identification record: issuing member state, card number with
 * three index characters, issuing authority, three dates, workshop name and address, holder names
 * and preferred language. parseData checks the file id and length header first. A state machine
 * then reads one fixed-width field per step, stores each value in a field and moves ahead by the
 * width of the step just run. After parsing, all values are logged at FINEST. Getters expose the
 * values, and the numeric member state is also mapped to a short nation code through a lookup
 * table.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIdentificationCommon;

import java.nio.charset.CharacterCodingException;
import java.util.logging.Logger;

/**
 * Offizieller Name der Datei
 * EF Workshop Identification
 * dataLen=216
 */
public class EfIdentificationWorkshop extends EfIdentificationCommon {

	 private static final String 
	 CLASSNAME = EfIdentificationWorkshop.class.getName();
	 /**
	  * Logger.getLogger returns the shared logger for this class name, so printOut output appears
	  * only when FINEST is enabled for that name.
	  */
	 private Logger logger = Logger.getLogger(CLASSNAME);
	
	private static final int DATALEN = 216,
							 EF_ID = 0x0520;
	
	
	/**
	 * The parse states also serve as indices into datalen. States 0 and 1 are the file id and
	 * length header, and ID_END stops the loop.
	 */
	private static final int
	ID_CARD_ISSUING_MEMBERSTATE = 2,
	ID_CARD_NUMBER = 3,
	ID_CARD_ISSUING_AUTHORITY_NAME = 4,
	ID_CARD_ISSUE_DATE = 5,
	ID_CARD_VALIDITY_BEGIN = 6,
	ID_CARD_EXPIRY_BEGIN = 7,
	ID_WORKSHOPNAME = 8,
	ID_WORKSHOPADRESS = 9,
	ID_HOLDERSURENAME = 10,
	ID_HOLDERFIRSTNAME = 11,
	ID_PREFERRED_LANGUAGE = 12,
	ID_END = 255;	
	
	/**
	 * field lengths, indexed by parse state
	 */
	private static final int[] datalen = new int[]{
		3,
		2,
		1,
		16,		
		36,
		4,
		4,
		4,		
		36,
		36,
		36,
		36,	
		2
	};

	/*
	 *  FOR NATION LOOKUP
	 */

	private String[] nationAlpha = {
	""    ,"A"    ,"AL"   ,"AND"  ,"ARM"  ,    
	"AZ"  ,"B"    ,"BG"   ,"BIH"  ,"BY"   ,
	"CH"  ,"CY"   ,"CZ"   ,"D"    ,"DK"   ,
	"E"   ,"EST"  ,"F"    ,"FIN"  ,"FL"   ,
	"FR"  ,"UK"   ,"GE"   ,"GR"   ,"H"    ,
	"HR"  ,"I"    ,"IRL"  ,"IS"   ,"KZ"   ,
	"L"   ,"LT"   ,"LV"   ,"M"    ,"MC"   ,
	"MD"  ,"MK"   ,"N"    ,"NL"   ,"P"    ,
	"PL"  ,"RO"   ,"RSM"  ,"RUS"  ,"S"    ,
	"SK"  ,"SLO"   ,"TM"   ,"TR"   ,"UA"   ,
	"V"   ,"YU"   };

	int cardIssuingMemberState = 0;//NumTableEntry
	String ownerIdentification = "";
	char cardConsecutiveIndx = ' ';
	char cardReplacementIndex = ' ';
	char cardRenewalIndex = ' ';
	/**
	 * Each code page byte is the first byte of its 36-byte name field and is passed to the decoder
	 * for the remaining 35 bytes.
	 */
	byte cardIssuingAuthorityNameCP = 0;
	String cardIssuingAuthorityName = "";
	long cardIssueDate = 0,
		 cardValidityBegin = 0,
		 cardExpiryDate = 0;
	byte workshopNameCP = 0;
	String	workshopName ="";
	byte workshopAddressCP = 0;
	String workshopAddress = "";
	byte cardHolderSurNameCP = 0;
	String cardHolderSurName = "";
	byte cardHolderFirstNameCP = 0;
	String cardHolderFirstName = "";
	String cardHolderPreferredLanguage = "";

	public static final EfIdentificationWorkshop getInstance(){
		
		EfIdentificationWorkshop eIdentification = new EfIdentificationWorkshop();
		return eIdentification;
	}
	
	/**
	 * Nothing checks the array length up front, so data must hold 216 bytes from parseposition. A
	 * header mismatch ends the loop without an exception and leaves earlier values in place. It
	 * returns parseposition + 3 for a wrong id or parseposition + 5 for a wrong length.
	 */
	public final int parseData(byte[] data, int parseposition)
	{		

		boolean error = false;
		int state = 0,
			oldstate = state,
			fid = 0,
			len = 0,
			position = parseposition;
		

		 while(state != ID_END && !error)
		 {
		  		 
		  oldstate = state;
		  try{
		  switch(state)
		  {
		  
		   case 0:
		   {
		    // fid and len are locals here, so the header is only checked, not stored. Only two
		    // bytes are read, although the slot skipped afterwards is three bytes wide.
		    fid = Convert.convertUnsignedByteArrayToInt( data,position,2);

		   	if (fid != EF_ID)
		   		error = true;
		   	
		    state = 1;
		   	break;				
		   } 
		   case 1:
		   {
		    len = Convert.convertUnsignedByteArrayToInt(data,position,2);
		   	// len does not count the 5 header bytes, so a valid record has len = 211.
		   	if( (len + 5) != DATALEN)
		   		error = true;
		   	
		    state = ID_CARD_ISSUING_MEMBERSTATE;
		   	break;						
		   }
		   case ID_CARD_ISSUING_MEMBERSTATE:
		   {
		   	cardIssuingMemberState = Convert.convertUnsignedByteToInt(data[position]);
		    state = ID_CARD_NUMBER;
		   	break;
		   } 
		   case ID_CARD_NUMBER:
		   {
			// The 16-byte card number slot holds 13 bytes of identification followed by the
			// consecutive, replacement and renewal index bytes.
			ownerIdentification =  Convert.convertUnsignedByteArrayToString(data, position, 13);
			// Each byte is cast straight to char, so values above 0x7F sign-extend to chars from
			// U+FF80 upward.
			cardConsecutiveIndx = (char)data[position + 13]; 
			cardReplacementIndex = (char)data[position + 14];
			cardRenewalIndex = (char)data[position + 15];

		    state = ID_CARD_ISSUING_AUTHORITY_NAME;
		   	break;		   	
		   }
		   case ID_CARD_ISSUING_AUTHORITY_NAME:
		   {
		    cardIssuingAuthorityNameCP = data[position];
		    // The text width is the authority slot's 36 bytes minus the code page byte, giving 35.
		    // The later name and address fields reuse it because their slots are also 36 bytes.
		    cardIssuingAuthorityName = ISO8859.getStringCP(data, position + 1,datalen[ID_CARD_ISSUING_AUTHORITY_NAME]-1,cardIssuingAuthorityNameCP);
		    cardIssuingAuthorityName = (removeEndingWhitspaces(cardIssuingAuthorityName)).trim();
		    state = ID_CARD_ISSUE_DATE;
		   	break;		   	
		   }
		  case ID_CARD_ISSUE_DATE :
		   {
		   // The unsigned 4-byte value is multiplied by 1000, so a raw 86400 is stored as
		   // 86400000; the other two dates are handled the same way.
		   cardIssueDate = (Convert.convertUnsignedByteArrayToLong( data, position, 4)) * 1000;
		    state = ID_CARD_VALIDITY_BEGIN;
		   	break;		   	
		   }
		  case ID_CARD_VALIDITY_BEGIN :
		   {
		    cardValidityBegin = (Convert.convertUnsignedByteArrayToLong( data, position, 4)) * 1000;
		    state = ID_CARD_EXPIRY_BEGIN;
		   	break;		   	
		   }
		  case ID_CARD_EXPIRY_BEGIN:
		   {
		   cardExpiryDate = (Convert.convertUnsignedByteArrayToLong( data, position, 4)) * 1000;
		    state = ID_WORKSHOPNAME;
		   	break;		   	
		   }
		  case ID_WORKSHOPNAME:
		  {
		    workshopNameCP = data[position];
		    workshopName = ISO8859.getStringCP(data, position + 1 , datalen[ID_CARD_ISSUING_AUTHORITY_NAME]-1 , workshopNameCP);
		    workshopName = (removeEndingWhitspaces(workshopName)).trim();
		    state = ID_WORKSHOPADRESS;
		  	break;		   	
		  }
		  case ID_WORKSHOPADRESS:
		   {
		    workshopAddressCP = data[position];
		    workshopAddress = ISO8859.getStringCP(data, position + 1,datalen[ID_CARD_ISSUING_AUTHORITY_NAME]-1,workshopAddressCP );
		    workshopAddress = (removeEndingWhitspaces(workshopAddress)).trim();		    
		    state = ID_HOLDERSURENAME;
		   	break;		   	
		   }
		  case ID_HOLDERSURENAME:
		   {
		    cardHolderSurNameCP = data[position];
		    cardHolderSurName = ISO8859.getStringCP(data, position +1  ,datalen[ID_CARD_ISSUING_AUTHORITY_NAME]-1,cardHolderSurNameCP);
		    cardHolderSurName = (removeEndingWhitspaces(cardHolderSurName)).trim();
		    state = ID_HOLDERFIRSTNAME;
		   	break;		   	
		   }
		  case ID_HOLDERFIRSTNAME:
		   {
		    cardHolderFirstNameCP = data[position];
		    cardHolderFirstName = ISO8859.getStringCP(data, position + 1,datalen[ID_CARD_ISSUING_AUTHORITY_NAME]-1,cardHolderFirstNameCP );
		    cardHolderFirstName = (removeEndingWhitspaces(cardHolderFirstName)).trim();
		    state = ID_PREFERRED_LANGUAGE;
		   	break;		   	
		   }
		  case ID_PREFERRED_LANGUAGE:
		   {
		    cardHolderPreferredLanguage = Convert.convertUnsignedByteArrayToString ( data, position, 2);
		    state = ID_END;
		   	break;		   	
		   }
		 }
		 
		  }
		  catch (CharacterCodingException ex){
			// undecodable text fields are skipped
		}		 
		 // oldstate is needed because state already names the next field at this point. The widths
		 // in datalen sum to 216, so a full parse returns parseposition + 216.
		 position += datalen[oldstate];		  
		}

		// This runs after both complete and stopped parses, so a parse stopped at the header logs
		// the values left from before it.
		printOut();
		//
		// return new position in data array
		//
		return position;
	} 
	private void printOut(){
		
		this.logger.entering(CLASSNAME, "printOut");
		
		logger.finest("\n**************** Calibration record ****************\n");

		logger.finest("cardIssuingMemberState" + cardIssuingMemberState);
		logger.finest("ownerIdentification" + ownerIdentification);
		logger.finest("cardConsecutiveIndx" + cardConsecutiveIndx);
		logger.finest("cardReplacementIndex" + cardReplacementIndex);
		logger.finest("cardRenewalIndex" + cardRenewalIndex);
		logger.finest("cardIssuingAuthorityNameCP" + cardIssuingAuthorityNameCP);
		logger.finest("cardIssuingAuthorityName" + cardIssuingAuthorityName);
		logger.finest("cardIssueDate" + cardIssueDate);
		logger.finest("cardValidityBegin" + cardValidityBegin);
		logger.finest("cardExpiryDate" + cardExpiryDate);
		logger.finest("workshopNameCP" + workshopNameCP);
		logger.finest("workshopName" + workshopName);	
		logger.finest("workshopAddressCP" + workshopAddressCP);
		logger.finest("workshopAddress" + workshopAddress);
		logger.finest("cardHolderSurNameCP" + cardHolderSurNameCP);
		logger.finest("cardHolderSurName" + cardHolderSurName);	
		logger.finest("cardHolderFirstNameCP" + cardHolderFirstNameCP);
		logger.finest("cardHolderFirstName" + cardHolderFirstName);	
		logger.finest("cardHolderPreferredLanguage" + cardHolderPreferredLanguage);
		
		logger.exiting(CLASSNAME, "printOut");
	}

	public int getCardIssuingMemberstate() {
		return cardIssuingMemberState;
	}
	public String getCardIssuingMemberStateStr() {
		return getVrnNation(cardIssuingMemberState);
	}

	public String getOwnerIdentification() {
		return ownerIdentification;
	}
	public char getCardConsecutiveIndx() {
		return cardConsecutiveIndx;
	}
	public char getCardReplacementIndex() {
		return cardReplacementIndex;
	}
	public char getCardRenewalIndex() {
		return cardRenewalIndex;
	}
	public String getCardIssuingAuthorityName() {
		return cardIssuingAuthorityName;
	}
	public long getCardIssueDate() {
		return cardIssueDate;
	}
	public long getCardValidityBegin() {
		return cardValidityBegin;
	}
	public long getCardExpiryDate() {
		return cardExpiryDate;
	}
	public String getWorkshopName() {
		return workshopName;
	}
	public String getWorkshopAddress() {
		return workshopAddress;
	}
	public String getCardHolderSureName() {
		return cardHolderSurName;
	}
	public String getCardHolderFirstName() {
		return cardHolderFirstName;
	}
	
	public String getCardHolderPreferredLanguage() {
		return cardHolderPreferredLanguage;
	}	
	/**
	 * Komplette Cardnumber
	 * @return String
	 */
	public String getCardNumber(){
		// Appends the three index characters to the identification string to give the full card
		// number.
		return (new StringBuffer()).append(ownerIdentification).append(cardConsecutiveIndx).append(cardReplacementIndex).append(cardRenewalIndex).toString();
	}
	private String getVrnNation(int nationnumeric)
	{
	  String vrnNation = "";	
	 // nationAlpha	
	  if(nationnumeric >= 52 ){
		//52 - 252 reserved
		  if (nationnumeric == 253)
				vrnNation = "EC"; // Europäische Gemeinsachaft
			  else if ( nationnumeric == 254)	  
				vrnNation = "EUR"; //Europäisches Land
			  else if ( nationnumeric == 255)	  
				vrnNation = "WLD"; // World
			  else
			    vrnNation = "UNK";
	  }
	  else
	    vrnNation = nationAlpha[nationnumeric];
	  
	  return vrnNation;
	} 
	
	
	/***********************************************
	 * Get CodePages
	 ***********************************************
	 */
	public int getCardHolderFirstnameCodepage(){
		// The byte is widened with sign extension here and in the two code page getters below, so
		// a stored 0xFF comes back as -1.
		return (int)this.cardHolderFirstNameCP;
	}
	public int getCardHolderSurenameCodePage()
    {	
      return (int)this.cardHolderSurNameCP;
    }	  
	  
	public int getCardIssuingAuthorityNameCodePage()
    {	
      return (int)this.cardIssuingAuthorityNameCP;
    }	 
	  
	
}
