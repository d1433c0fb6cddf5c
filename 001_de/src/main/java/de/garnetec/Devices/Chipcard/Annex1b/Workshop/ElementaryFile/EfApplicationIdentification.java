/*
 * Decodes a fixed 16-byte application-identification record from a tachograph workshop card into a
 * card type, a structure version and several event, fault and record counts. parseData first
 * checks the file id and length header. It then reads one field per step of a small state machine
 * and moves the read position by that step's entry in datalen. The card type code is turned into a
 * name key and then, through a resource bundle for the current locale, into localized text.
 * setLocale and setDefaultLocale replace the bundle, so localized names follow the most recent
 * call.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.Locale;
import java.util.ResourceBundle;

public class EfApplicationIdentification extends EfApplicationIdentificationCommon {

	/**
	 * Replaced on every locale change; getTachographCardNameLocalized reads from whichever bundle
	 * was loaded last.
	 */
	ResourceBundle 
	resBundle = null;
	
	private static final int
		ID_TYPE_OF_TACHOGRAPHCARD = 2,
		ID_CARD_STRUCTURE_VERSION = 3,
		ID_NO_OF_EVENTS_PER_TYPE = 4,
		ID_NO_OF_FAULTS_PER_TYPE = 5,
		ID_ACTIVITY_STRUCTURE_LENGTH = 6,
		ID_NO_OF_CARD_VEHICLE_RECORDS = 7,
		ID_NO_OF_CARD_PLACE_RECORDS = 8,
		ID_NO_OF_CALIBRATION_RECORDS = 9;	
	
	//Enumeration for the card types
	private static final int ID_RESERVED = 0,
							 ID_DRIVER_CARD = 1,
							 ID_WORKSHOP_CARD = 2,
							 ID_CONTROL_CARD = 3,
							 ID_COMPANY_CARD = 4,
							 ID_MANUFACTURING_CARD = 5,
							 ID_VEHICLE_UNIT = 6,
							 ID_MOTION_SENSOR = 7;

	/**
	 * Indexed by the card type code, with the last entry as the fallback for every code from 9
	 * upward. The strings also serve as keys into the language bundle, so a changed entry needs a
	 * matching bundle key.
	 */
	private static final String[] CARDNAMES =
	{
		"RESERVED",
		"DRIVER_CARDD",
		"WORKSHOP_CARD",
		"CONTROL_CARD",
		"COMPANY_CARD",
		"MANUFACTURING_CARD",
		"VEHICLE_UNIT",
		"MOTION_SENSOR",
		"RFU"
	};
	
	
	private static final int EF_ID = 0x0501,
							 DATALEN = 16;
	
	private int typeOfTachographCardId = 0,
				cardStructureVersion = 0,
				noOfEventsPerType = 0,
				noOfFaultsPerType = 0,
				activityStructureLength = 0,
				noOfCardVehicleRecords = 0,
				noOfCardPlaceRecords = 0,
				noOfCalibrationRecords = 0;
				
	
	
	private Locale actLocale;
	
	/**
	 * field lengths, indexed by parse state
	 */
	private static final int[] datalen = new int[]{
		3,
		2,
		1,
		2,
		1,
		1,
		2,
		2,
		1,
		1,
	};
	/**
	 * Loads the bundle for the system default locale, so localized names work before any setLocale
	 * call.
	 */
	public EfApplicationIdentification(){
		super();
		setDefaultLocale();
		resBundle = ResourceBundle.getBundle
				      (
				       "de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.Properties.EfLanguageText",
				       actLocale
				      );
	 }

	public static final EfApplicationIdentification getInstance(){
		EfApplicationIdentification efApplicationIdentification = new EfApplicationIdentification();
		return efApplicationIdentification;
	}

	public int getTypeOfTachographCardId() {
		return typeOfTachographCardId;
	}

	/**
	 * 
	 * @return unlocalized cardname
	 */
	public String getTachographCardNameId() {
		// The code comes from an unsigned byte (0 to 255), so only the upper bound needs a check;
		// for example 2 gives "WORKSHOP_CARD" and 12 gives "RFU".
		if(typeOfTachographCardId >= CARDNAMES.length)
			return CARDNAMES[CARDNAMES.length - 1];
		else
			return CARDNAMES[typeOfTachographCardId];
	}

	/**
	 * 
	 * @return localized cardname
	 */
	public String getTachographCardNameLocalized() {

		// ResourceBundle.getString throws MissingResourceException when the bundle has no entry
		// for the key.
		return resBundle.getString(getTachographCardNameId());
	}

	public int getCardStructureVersion() {
		return cardStructureVersion;
	}

	public int getNoOfEventsPerType() {
		return noOfEventsPerType;
	}

	public int getNoOfFaultsPerType() {
		return noOfFaultsPerType;
	}

	public int getActivityStructureLength() {
		return activityStructureLength;
	}

	public int getNoOfCardVehicleRecords() {
		return noOfCardVehicleRecords;
	}

	public int getNoOfCardPlaceRecords() {
		return noOfCardPlaceRecords;
	}

	public int getNoOfCalibrationRecords() {
		return noOfCalibrationRecords;
	}
	
	/**
	 * dataparse and set values
	 * @param data
	 */
	public int parseData(byte[] data, int parseposition) throws ParsingException
 	{	
		
		// Any array that is not exactly 16 bytes is rejected with ParsingException before anything
		// is read. Because the fields together use all 16 bytes, parseposition must be 0 for every
		// read to stay inside the array.
		if(data != null && data.length == DATALEN)
		{
		 boolean error = false;
		 int state = 0,
		 	 oldstate = state,
		 	 position = parseposition;

		 // The loop ends when the last field sets state 255 or a header check fails. A failed
		 // check throws nothing: the stored values keep their previous contents, and the returned
		 // position stops after the bad header slot, for example parseposition + 3 for a wrong
		 // file id.
		 while(state != 255 && !error)
		 {

		  oldstate = state;
		  switch(state)
		  {
		  
		   case 0:
		   {
		    // fid and len are inherited fields, so the header values stay on the object. Only two
		    // bytes are read here, although the slot skipped afterwards is three bytes wide.
		    fid = Convert.convertUnsignedByteArrayToInt(data,position,2);

		   	if (fid != EF_ID)
		   		error = true;
		   	
		    state = 1;
		   	break;				
		   } 
		   case 1:
		   {
		    len = Convert.convertUnsignedByteArrayToInt(data,position,2);
		   	// len does not count the 5 header bytes (3 for the id slot, 2 for the length), so a
		   	// valid record has len = 11.
		   	if((len + 5) != DATALEN)
		   		error = true;
		   	
		    state = ID_TYPE_OF_TACHOGRAPHCARD;
		   	break;						
		   }
		   case ID_TYPE_OF_TACHOGRAPHCARD:
		   {
		   	typeOfTachographCardId = Convert.convertUnsignedByteToInt(data[position]);
		    state = ID_CARD_STRUCTURE_VERSION;
		   	break;
		   } 
		   case ID_CARD_STRUCTURE_VERSION:
		   {
		    cardStructureVersion = Convert.convertUnsignedByteArrayToInt(data,position,2);
		    state = ID_NO_OF_EVENTS_PER_TYPE;
		   	break;		   	
		   }
		  case ID_NO_OF_EVENTS_PER_TYPE :
		   {
		   	noOfEventsPerType = Convert.convertUnsignedByteToInt(data[position]);
		    state = ID_NO_OF_FAULTS_PER_TYPE;
		   	break;		   	
		   }
		  case ID_NO_OF_FAULTS_PER_TYPE :
				   {
				    noOfFaultsPerType = Convert.convertUnsignedByteToInt(data[position]);
				    state = ID_ACTIVITY_STRUCTURE_LENGTH;
				   	break;		   	
				   }
		  case ID_ACTIVITY_STRUCTURE_LENGTH:
		   {
		    activityStructureLength = Convert.convertUnsignedByteArrayToInt(data,position,2);
		    state = ID_NO_OF_CARD_VEHICLE_RECORDS;
		   	break;		   	
		   }
		  case ID_NO_OF_CARD_VEHICLE_RECORDS:
		   {
		    noOfCardVehicleRecords = Convert.convertUnsignedByteArrayToInt(data,position,2);
		    state = ID_NO_OF_CARD_PLACE_RECORDS;
		   	break;		   	
		   }
		  case ID_NO_OF_CARD_PLACE_RECORDS:
		   {
		    noOfCardPlaceRecords = Convert.convertUnsignedByteToInt(data[position]);
		    state = ID_NO_OF_CALIBRATION_RECORDS;
		   	break;		   	
		   }
		  case ID_NO_OF_CALIBRATION_RECORDS:
		  {
		    noOfCalibrationRecords = Convert.convertUnsignedByteToInt(data[position]);
		    state = 255;
		  	break;		   	
		  }
		 }
		 // oldstate is needed because state already names the next field at this point. The step
		 // widths 3,2,1,2,1,1,2,2,1,1 sum to 16, so a full parse returns parseposition + 16.
		 position += datalen[oldstate];
		}
		 return position;
		}
		 else{
			 throw new ParsingException("DATASIZE_MISMATCH");
		 }
 	}
	   
	   /**
	    * set the actual Locale during the translation of the values into plain text
	    * 
	    * @param locale
	    */
	    public void setLocale(Locale locale)
	    {
	      actLocale = locale;  
	      // ResourceBundle.getBundle throws NullPointerException for a null locale.
	      resBundle = ResourceBundle.getBundle
				      (
				       "de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.Properties.EfLanguageText",
				       actLocale
				      );
	      
	    }

	    /**
	     * set the actual Locale to the system default Locale
	     */
	    public void setDefaultLocale()
	    {
	      actLocale = Locale.getDefault();
	      resBundle = ResourceBundle.getBundle
				      (
				       "de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.Properties.EfLanguageText",
				       actLocale
				      );
	      
	    }	 	
}
