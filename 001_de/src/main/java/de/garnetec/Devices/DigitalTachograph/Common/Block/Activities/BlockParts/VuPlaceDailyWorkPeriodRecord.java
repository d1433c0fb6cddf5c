/*
 * Decodes one 28-byte daily-work-period place record from a tachograph download buffer into
 * fields, and exposes them through getters, setters and a set of XML attributes. parseData walks a
 * small state machine over the fixed field layout, filling the fields in order and returning the
 * position just past the record, so a caller can parse records one after another from one array.
 * getCardIdentification and getFullCardNumber derive card strings from the stored identification.
 * getAttributes turns the stored values into SAX attributes, either raw or with the entry time
 * formatted as a local date and time.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * An instance holds one record: each field keeps its zero or empty default until parseData or a
 * setter overwrites it, and another parseData call replaces every parsed value.
 */
public class VuPlaceDailyWorkPeriodRecord implements VuPlaceDailyWorkPeriodRecordIf {
	private static final String CLASSNAME = VuPlaceDailyWorkPeriodRecord.class.getName();
	private Logger logger = Logger.getLogger(CLASSNAME);


	
	
//	28 bytes in total
/*	typedef	struct {
		EquipmentType	cardType;
		EquipmentType	cardIssuingMemberstate;
		Ia5String(16)	cardNumber;
		TimeReal		entryTime;
		EntryTypeDailyWorkPeriod	entryTypeDailyWorkPeriod;
		Country	dailyWorkPeriodCountry;
	24	Region	dailyWorkPeriodRegion;
		OdometerShort	vehicleOdometerValue;
	28	
	}	VuPlaceDailyWorkPeriodRecord;*/
	private static final int MIN_EXPECTED_DATASIZE = 28;
	/**
	 * Byte width of each field, indexed by the ID_ constants below; entries 0 to 7 add up to
	 * 1+1+16+4+1+1+1+3 = 28, which equals MIN_EXPECTED_DATASIZE, so the two must change together
	 * if the layout changes.
	 */
	private static final int[] dataLen = {1,1,16,4,1,1,1,3,0};
	private int cardType=0x00;
	private static final int ID_CARD_TYPE = 0x00;
	private int cardIssuingMemberstate=0x00;
	private static final int ID_CARD_ISSUING_MEMBERSTATE = 0x01;
	/**
	 * After parseData this holds the 16 card-number bytes as text, with leading and trailing
	 * spaces and control characters removed by trim, so it can be shorter than 16 characters.
	 */
	private String fullCardIdentification="";
	//Remember: FULL_CARD_IDENTIFICATION ("Ia5String(16)")
	//contains in case of a driver card (Card-Type = 01) 
	//    the 14 characters of the Card_Number + 1 Replacement_Indicator and
	//    1 Renewal_Indicator.
	//In case of a Control-Card, Lab-Workcard or Workshop-Card (Card-Type != 01)
	//    the 13 characters of the Card_Number + the Replacement_Indicator.
	//Handle it intelligent (e.g. Test ((int)fullCardIdentification[13]<0x20) ...)
	//or use "getCardIdentification()" instead of "getFullCardIdentification()". 
	//Best: Interpret the Last char in an intelligent way.
 	private static final int ID_CARD_NUMBER = 0x02;
	/**
	 * Seconds since the epoch, read from 4 unsigned bytes; getAttributes multiplies it by 1000 to
	 * build a Date.
	 */
	private long entryTime=0;
	private static final int ID_ENTRY_TIME = 0x03;
	private int entryTypeDailyWorkPeriod=0;
	private static final int ID_ENTRY_TYPE_DAILY_WORK_PERIOD = 0x04;
	private int dailyWorkPeriodCountry=0;
	private static final int ID_DAILY_WORK_PERIOD_COUNTRY = 0x05;
	private int dailyWorkPeriodRegion=0;
	private static final int ID_DAILY_WORK_PERIOD_REGION = 0x06;
	/**
	 * Read from 3 unsigned bytes, so its value ranges from 0 to 16777215.
	 */
	private long vehicleOdometerValue=0;
	private static final int ID_VEHICLE_ODOMETER_VALUE = 0x07;

	
	
	/**
	 * Terminal state: once parseData sets it, the loop stops right after advancing past the
	 * odometer field.
	 */
	private static final int ID_END = 0x08;
	
	//XML-Stream Stuff...
	private static final String STR_CARD_TYPE = "EquipmentType";
	private static final String STR_CARD_ISSUING_MEMBERSTATE =
		"CardIssuingMemberState";
	private static final String STR_FULL_CARD_NUMBER = "CardNumber";
	private static final String STR_ENTRY_TIME = "EntryTime";
	private static final String STR_ENTRY_TYPE_DAILY_WORK_PERIOD =
		"EntryTypeDailyWorkPeriod";
	private static final String STR_DAILY_WORK_PERIOD_COUNTRY =
		"DailyWorkPeriodCountry";
	private static final String STR_DAILY_WORK_PERIOD_REGION =
		"DailyWorkPeriodRegion";
	private static final String STR_VEHICLE_ODOMETER_VALUE =
		"VehicleOdometerValue";	
	
	/**
	 * Returns the index of the first byte after the record, which is startPos + 28; for startPos
	 * 10 it returns 38, where the next record would begin.
	 */
	public int parseData(byte[] data, int startPos) 
		throws ParsingException {
		
		// oldStatus keeps the field that was just read, because the switch moves status on to the
		// next field before pos advances. Advancing by dataLen[status] would use the wrong width,
		// for example 16 instead of 1 after the issuing member state byte.
		int oldStatus=0x00;
		int status = 0x00;
		int pos=startPos;
		int retVal=0;
		// A null array, or fewer than 28 bytes from startPos, raises ParsingException instead of
		// giving a partial read. Once the check passes with a non-negative startPos, all eight
		// fields fit, so the pos<data.length bound never stops the loop early.
		if ( (data!=null) && (data.length-startPos>=MIN_EXPECTED_DATASIZE) ) {		
			while ( (status!=ID_END) && (pos<data.length) ) {
				oldStatus=status;
				switch (status) {
					case ID_CARD_TYPE:
						cardType = Convert.convertUnsignedByteToInt(data[pos]);
					    status=ID_CARD_ISSUING_MEMBERSTATE;
					    break;
					case ID_CARD_ISSUING_MEMBERSTATE:
						cardIssuingMemberstate = Convert.convertUnsignedByteToInt(data[pos]);
					    status=ID_CARD_NUMBER; 
					    break;
					case ID_CARD_NUMBER:
						// Takes exactly 16 bytes in the platform default charset and then trims,
						// so trailing spaces do not reach getCardIdentification.
						fullCardIdentification = new String(data, pos, dataLen[ID_CARD_NUMBER]).trim();
					    status=ID_ENTRY_TIME;
					    break;
					case ID_ENTRY_TIME:
						// The 4-byte time here, and the 3-byte odometer further down, are read as
						// unsigned values into long fields, so a high first byte cannot make them
						// negative.
						entryTime = Convert.convertUnsignedByteArrayToLong(
							data, pos, dataLen[ID_ENTRY_TIME]);
					    status=ID_ENTRY_TYPE_DAILY_WORK_PERIOD;
					    break;
					case ID_ENTRY_TYPE_DAILY_WORK_PERIOD:
						entryTypeDailyWorkPeriod = Convert.convertUnsignedByteToInt(data[pos]);
					    status=ID_DAILY_WORK_PERIOD_COUNTRY;
					    break;
					case ID_DAILY_WORK_PERIOD_COUNTRY:
						dailyWorkPeriodCountry = Convert.convertUnsignedByteToInt(data[pos]);
					    status=ID_DAILY_WORK_PERIOD_REGION;
					    break;
					case ID_DAILY_WORK_PERIOD_REGION:
						dailyWorkPeriodRegion = Convert.convertUnsignedByteToInt(data[pos]);
					    status=ID_VEHICLE_ODOMETER_VALUE;
					    break;
					case ID_VEHICLE_ODOMETER_VALUE:
						vehicleOdometerValue = Convert.convertUnsignedByteArrayToLong(
							data, pos, dataLen[ID_VEHICLE_ODOMETER_VALUE]);
					    status=ID_END;
					    break;						    
				}
				pos = pos + dataLen[oldStatus];
			}
			retVal=pos;
		} else {
			throw new ParsingException("DATASIZE_MISMATCH"); //$NON-NLS-1$
		}
		return retVal;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf#getCardType()
	 */
	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf#getCardIssuingMemberstate()
	 */
	public int getCardIssuingMemberstate() {
		return cardIssuingMemberstate;
	}

	public void setCardIssuingMemberstate(int cardIssuingMemberstate) {
		this.cardIssuingMemberstate = cardIssuingMemberstate;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf#getFullCardIdentification()
	 */
	public String getFullCardIdentification() {
		return fullCardIdentification;
	}

	/**
	 * Stores the value as given, untrimmed and possibly null; getFullCardNumber turns null into an
	 * empty string.
	 */
	public void setFullCardIdentification(String fullCardIdentification) {
		this.fullCardIdentification = fullCardIdentification;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf#getEntryTime()
	 */
	public long getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(long entryTime) {
		this.entryTime = entryTime;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf#getEntryTypeDailyWorkPeriod()
	 */
	public int getEntryTypeDailyWorkPeriod() {
		return entryTypeDailyWorkPeriod;
	}

	public void setEntryTypeDailyWorkPeriod(int entryTypeDailyWorkPeriod) {
		this.entryTypeDailyWorkPeriod = entryTypeDailyWorkPeriod;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf#getDailyWorkPeriodCountry()
	 */
	public int getDailyWorkPeriodCountry() {
		return dailyWorkPeriodCountry;
	}

	public void setDailyWorkPeriodCountry(int dailyWorkPeriodCountry) {
		this.dailyWorkPeriodCountry = dailyWorkPeriodCountry;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf#getDailyWorkPeriodRegion()
	 */
	public int getDailyWorkPeriodRegion() {
		return dailyWorkPeriodRegion;
	}

	public void setDailyWorkPeriodRegion(int dailyWorkPeriodRegion) {
		this.dailyWorkPeriodRegion = dailyWorkPeriodRegion;
	}
	/* (non-Javadoc)
	 * @see de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf#getVehicleOdometerValue()
	 */
	public long getVehicleOdometerValue() {
		return vehicleOdometerValue;
	}

	public void setVehicleOdometerValue(long vehicleOdometerValue) {
		this.vehicleOdometerValue = vehicleOdometerValue;
	}

	/**
	 * Cuts the card number out of the stored identification: 14 characters when cardType is 1, and
	 * 13 for any other type. If the trimmed text is shorter than that, the result is an empty
	 * string, not part of a number. For example, a 16-character value with card type 1 gives its
	 * first 14 characters, while a 12-character value with type 2 gives an empty string.
	 */
	public String getCardIdentification() {
		String retVal = "";
		int addOn = 0;
		//0x01 = driver card: 14 characters card number
		//other card types: 13 characters card number
		if (cardType==1)addOn=1;
		if (getFullCardIdentification().length()>=13+addOn)
			retVal=getFullCardIdentification().substring(0,13+addOn);
		return retVal;
	}
	
	
	/**
	 * Builds the attribute set for XML output from the stored values. Each name constant is passed
	 * as the URI, the local name and the qualified name, and every value is given the type String.
	 */
	public Attributes getAttributes(boolean showDataAsStoredInDownload) {
		// Formatter for the default locale with a short date and a medium time; it is used only
		// when raw values are not requested.
		DateFormat sdf = SimpleDateFormat.getDateTimeInstance(
			SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM);
		AttributesImplUtf attImpl = new AttributesImplUtf();
		attImpl.addAttribute(STR_FULL_CARD_NUMBER, STR_FULL_CARD_NUMBER, STR_FULL_CARD_NUMBER, 
			"String", this.getFullCardNumber());
		// true keeps the entry time as the raw count of seconds; false converts it to milliseconds
		// for Date and formats it, so 0 becomes the start of the epoch shown in the local time
		// zone.
		if (showDataAsStoredInDownload==true) {
			attImpl.addAttribute(STR_ENTRY_TIME, STR_ENTRY_TIME, STR_ENTRY_TIME, 
				"String", Long.toString(this.getEntryTime()));
		} else {
			attImpl.addAttribute(STR_ENTRY_TIME, STR_ENTRY_TIME, STR_ENTRY_TIME, 
				"String", sdf.format(new Date( this.getEntryTime() *1000)));
		}
		
		
		attImpl.addAttribute(STR_ENTRY_TYPE_DAILY_WORK_PERIOD, STR_ENTRY_TYPE_DAILY_WORK_PERIOD, 
			STR_ENTRY_TYPE_DAILY_WORK_PERIOD, 
			"String", Integer.toString(this.getEntryTypeDailyWorkPeriod()));

		attImpl.addAttribute(STR_DAILY_WORK_PERIOD_COUNTRY, STR_DAILY_WORK_PERIOD_COUNTRY, 
			STR_DAILY_WORK_PERIOD_COUNTRY, 
			"String", Integer.toString(this.getDailyWorkPeriodCountry()));
		
		attImpl.addAttribute(STR_DAILY_WORK_PERIOD_REGION, STR_DAILY_WORK_PERIOD_REGION, 
			STR_DAILY_WORK_PERIOD_REGION, 
			"String", Integer.toString(this.getDailyWorkPeriodRegion()));		
		
		attImpl.addAttribute(STR_VEHICLE_ODOMETER_VALUE, STR_VEHICLE_ODOMETER_VALUE,
			STR_VEHICLE_ODOMETER_VALUE, "String",
			Long.toString(this.getVehicleOdometerValue()));				
		return attImpl;
	}
	/**
	 * Returns the stored identification as it is, or an empty string if a setter stored null, so
	 * getAttributes never adds a null value.
	 */
	public String getFullCardNumber() {
		String retVal = "";
		if (fullCardIdentification!=null) retVal=fullCardIdentification;
		return retVal;
	}
}
