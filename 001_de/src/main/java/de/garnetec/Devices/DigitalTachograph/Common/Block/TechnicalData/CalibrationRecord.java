/*
 * Decodes one fixed-layout 167-byte calibration record from a card or download byte array into
 * fields, then serves those fields through getters, string wrappers and a SAX Attributes set for
 * XML export. parseData runs a small state machine: each field state reads one value at the
 * current position and names the next state, and the loop then advances by that field's entry in
 * dataLen, so the ID_ constants, the switch cases and the dataLen table must stay in step. Time
 * fields are stored multiplied by 1000 so that getAttributes can hand them to java.util.Date
 * either as raw numbers or as formatted dates. Fields keep their defaults until parseData or the
 * setters change them. The interface methods for data this record does not carry return fixed
 * zeros, empty strings or null.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 *    CalibrationRecord parses data from cards and dts;
 *    can export to xml.
 */

public class CalibrationRecord implements CalibrationRecordIf {

	private final static int EXPECTED_LENGTH = 164;

	/**
	 * State ids, listed in the order the fields sit in the record. Each one is also the index of
	 * that field's byte width in dataLen, and parseData steps through them in ascending order,
	 * from ID_CALIBRATION_PURPOSE to ID_END.
	 */
	private final static int     ID_CALIBRATION_PURPOSE = 0;
	private final static int     ID_WORKSHOPNAME_CODEPAGE = 1;
	private final static int     ID_WORKSHOPNAME = 2;
	private final static int     ID_WORKSHOPADDRESS_CODEPAGE = 3;
	private final static int     ID_WORKSHOPADDRESS = 4;
	private final static int     ID_WORKSHOPCARD_TYPE = 5;
	private final static int     ID_WORKSHOPCARD_ISSUING_STATE = 6;
	private final static int     ID_WORKSHOPCARD_DRIVER_IDENTIFICATION = 7;
	private final static int     ID_WORKSHOPCARD_REPLACEMENT_INDEX = 8;
	private final static int     ID_WORKSHOPCARD_RENEWAL_INDEX = 9;
	private final static int     ID_WORKSHOPCARD_EXPIRY_DATE = 10;
	private final static int     ID_VIN = 11;
	private final static int     ID_VRN_NATION = 12;
	private final static int     ID_VRN_NUMBER_CODEPAGE = 13;
	private final static int     ID_VRN_NUMBER = 14;
	private final static int     ID_W = 15;
	private final static int     ID_K = 16;
	private final static int     ID_L = 17;
	private final static int     ID_TYRESIZE = 18;
	private final static int     ID_AUTHORISED_SPEED = 19;
	private final static int     ID_OLD_ODOMETER_VALUE = 20;
	private final static int     ID_NEW_ODOMETER_VALUE = 21;
	private final static int     ID_OLD_TIME_VALUE = 22;
	private final static int     ID_NEW_TIME_VALUE = 23;
	private final static int     ID_NEXT_CALIBRATION_DATE = 24;
	/**
	 * Terminal state: once the last field case sets it, the while loop exits after the final
	 * position update, so this id never reaches the switch as a field to read.
	 */
	private final static int     ID_END = 25;


	/**
	 * Attribute names written by getAttributes; each name is passed three times to addAttribute,
	 * so renaming one changes all three slots of that attribute.
	 */
	private final static String STR_CALIBRATION_PURPOSE            = "CalibrationPurpose";
	private final static String STR_WORKSOP_NAME_CODEPAGE          = "WorkshopNameCodepage";
	private final static String STR_WORKSHOP_NAME                  = "WorkshopName";
	private final static String STR_WORKSHOP_ADDRESS_CODEPAGE      = "WorkshopAddressCodepage";
	private final static String STR_WORKSHOP_ADDRESS               = "WorkshopAddress";
	private final static String STR_CARD_TYPE = "EquipmentType";
	private final static String STR_CARD_ISSUING_MEMBERSTATE       = "WorkshopCardIssuingMemberState";
	private final static String STR_FULL_CARD_NUMBER               = "WorkshopCardNumber";
	private final static String STR_CARD_EXPIRY_DATE               = "WorkshopCardExpiryDate";
	private final static String STR_VEHICLE_IDENTIFICATION_NUMBER  = "VehicleIdentificationNumber";
	private final static String STR_VEHICLE_REGISTRATION_NATION    = "VehicleRegistrationNation";
	private final static String STR_VEHICLE_REGISTRATION_NUMBER_CODEPAGE = "VehicleRegistrationNumberCodepage";
	private final static String STR_VEHICLE_REGISTRATION_NUMBER = "VehicleRegistrationNumber";

	/**
	 * Names under which the parsed w, k and l values are exported.
	 */
	private final static String STR_W                              = "wVehicleCharacteristicConstant";
	private final static String STR_K                              = "kConstantOfRecordingEquipment";
	private final static String STR_L                              = "lTyreCircumference";
	private final static String STR_TYRE_SIZE                      = "TyreSize";
	private final static String STR_AUTHORISED_SPEED               = "AuthorizedSpeed";
	private final static String STR_OLD_ODOMETER_VALUE             = "OldOdometerValue";
	private final static String STR_NEW_ODOMETER_VALUE             = "NewOdometerValue";
	private final static String STR_OLD_TIME_VALUE                 = "OldTimeValue";
	private final static String STR_NEW_TIME_VALUE                 = "NewTimeValue";
	private final static String STR_NEXT_CALIBRATION_DATE          = "NextCalibrationDate";



	/**
	 * Byte width of each field, indexed by the ID_ state constants. parseData adds
	 * dataLen[oldstate] to position after every field, so changing one width shifts every later
	 * field. The widths from index 0 to 24 sum to 167, the bound parseData checks up front; for
	 * example the workshop name occupies offsets 2 to 36, after the purpose byte and the codepage
	 * byte.
	 */
	private final static int[] dataLen = {
			1,  /*  0 */
			1,  /*  1 */
			35, /*  2 */
			1,  /*  3 */
			35, /*  4 */
			1,  /*  5 */
			1,  /*  6 */
			14, /*  7 */
			1,  /*  8 */
			1,  /*  9 */
			4,  /* 10 */
			17, /* 11 */
			1,  /* 12 */
			1,  /* 13 */
			13, /* 14 */
			2,  /* 15 */
			2,  /* 16 */
			2,  /* 17 */
			15, /* 18 */
			1,  /* 19 */
			3,  /* 20 */
			3,  /* 21 */
			4,  /* 22 */
			4,  /* 23 */
			4,  /* 24 */
			0   /* 25 */
	};

	/**
	 * Parsed field values with their pre-parse defaults. getAttributes reads them as they stand,
	 * so before parseData it exports 255 for the purpose, empty strings, blank index characters
	 * and zero times. The fields have package access, so classes in this package can change them
	 * without going through the setters.
	 */
	int     calibrationPurpose = 0xff;
	int     workshopNameCodepage = 0;
	String  workshopName = "";
	int     workshopAddresCodepage = 0;
	String  workshopAddres = "";
	int     cardType = 00;
	String  driverIdentification = "";
	char    cardReplacementIndex = ' ';
	char    cardRenewalIndex = ' ';
	int     cardIssuingMemberstate = 0;
	/**
	 * This field and the three time fields below hold the decoded value times 1000, in
	 * milliseconds for java.util.Date; a stored 2 becomes 2000.
	 */
	long    workshopCardExpiryDate = 0;
	String  vin = "";
	int     vrnNation = 0x00;
	/**
	 * Codepage of the registration number, kept as the byte that ISO8859.getStringCP expects.
	 */
	byte    vrnCodepage = 0;
	String  vrn = "";
	int     w = 0;
	int     k = 0;
	int     l = 0;
	String  tyreSize = "";
	int     authorisedSpeed = 0;
	int     oldOdometer = 0;
	int     newOdometer = 0;
	long    oldTimeValue = 0;
	long    newTimeValue = 0;
	long    nextCalibrationDate = 0;



	/**
	 * Method parsing transfered data.
	 * @param data Input data.
	 * @param start Start position in the data array.
	 * @return The next position in the data array.
	 * @throws ParsingException
	 */

	public int parseData( byte[] data, int start )
	throws ParsingException

	{
		// state is the field about to be read, and oldstate is the one just read. oldstate is
		// needed because each case overwrites state with the next id before position is advanced.
		int state = 0;
		int oldstate = state;
		int fid = 0;
		int len = 0;
		int position = start;
		String dummy = "";


		// the fields in dataLen add up to 167 bytes
		if( (start + 167) > data.length)
			throw new ParsingException("TO_LESS_DATA");

		// Runs once per field, 25 passes in all. When a case throws, the fields read before it
		// have already been overwritten, so a failed parse can leave the object partly updated.
		while ( state != ID_END ) {
			oldstate = state;
			switch (state) {

			// Single-byte fields like this one read data[position] and advance position by 1.
			case ID_CALIBRATION_PURPOSE:
				calibrationPurpose = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_WORKSHOPNAME_CODEPAGE;
				break;

			case ID_WORKSHOPNAME_CODEPAGE:
				workshopNameCodepage = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_WORKSHOPNAME;
				break;

			// Decodes 35 bytes with the codepage read in the previous state, so the codepage must
			// be parsed first. Any exception from decoding is rethrown as ParsingException
			// DTCO_PARSING_ERR_CP. On success, the break inside try leaves the switch normally.
			case ID_WORKSHOPNAME:
				try {
					workshopName = ISO8859.getStringCP(data, position,  dataLen[ID_WORKSHOPNAME], (byte)workshopNameCodepage);
					// removeEndingWhitspaces drops trailing whitespace and NUL padding, then trim
					// removes leading characters up to U+0020; two leading spaces plus ABC plus
					// trailing NUL bytes yields ABC.
					workshopName = removeEndingWhitspaces(workshopName).trim();
					state = ID_WORKSHOPADDRESS_CODEPAGE;
					break;
				}
				catch(Exception ex){
					throw new ParsingException("DTCO_PARSING_ERR_CP");
				}

			case ID_WORKSHOPADDRESS_CODEPAGE:
				workshopAddresCodepage = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_WORKSHOPADDRESS;
				break;

			// Same decoding and stripping as the workshop name, but with the address codepage read
			// just before.
			case ID_WORKSHOPADDRESS:
				try {
					workshopAddres = ISO8859.getStringCP(data, position,  dataLen[ID_WORKSHOPADDRESS], (byte)workshopAddresCodepage);
					workshopAddres = removeEndingWhitspaces(workshopAddres).trim();
					state = ID_WORKSHOPCARD_TYPE;
					break;
				}
				catch(Exception ex){
					throw new ParsingException("DTCO_PARSING_ERR_CP");
				}

			case ID_WORKSHOPCARD_TYPE:
				cardType = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_WORKSHOPCARD_ISSUING_STATE;
				break;

			case ID_WORKSHOPCARD_ISSUING_STATE:
				cardIssuingMemberstate = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_WORKSHOPCARD_DRIVER_IDENTIFICATION;
				break;

			// 14 bytes decoded with the platform default charset instead of a record codepage,
			// then trimmed at both ends.
			case ID_WORKSHOPCARD_DRIVER_IDENTIFICATION:
				driverIdentification  = new String(data, position,  dataLen[ID_WORKSHOPCARD_DRIVER_IDENTIFICATION]).trim();
				state = ID_WORKSHOPCARD_REPLACEMENT_INDEX;
				break;

			// The raw byte is cast straight to a char, with no codepage decoding and no trimming.
			case ID_WORKSHOPCARD_REPLACEMENT_INDEX:
				cardReplacementIndex = (char)data[position];
				state = ID_WORKSHOPCARD_RENEWAL_INDEX;
				break;

			case ID_WORKSHOPCARD_RENEWAL_INDEX:
				cardRenewalIndex = (char)data[position];
				state = ID_WORKSHOPCARD_EXPIRY_DATE;
				break;

			// 4 bytes converted to a long and scaled by 1000 into milliseconds; a stored 2 becomes
			// 2000.
			case ID_WORKSHOPCARD_EXPIRY_DATE:
				workshopCardExpiryDate = Convert.convertUnsignedByteArrayToLong(data, position,  dataLen[state]) * 1000;
				state = ID_VIN;
				break;

			// The length 17 is written literally here instead of taken from dataLen; it equals
			// dataLen[ID_VIN], and the two must change together or the parse reads the wrong
			// bytes.
			case ID_VIN:
				vin = Convert.convertUnsignedByteArrayToString( data, position,  17);
				state = ID_VRN_NATION;
				break;

			case ID_VRN_NATION:
				vrnNation = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_VRN_NUMBER_CODEPAGE;
				break;

			// Stored as a byte because ISO8859.getStringCP takes its codepage argument as a byte
			// in the next state.
			case ID_VRN_NUMBER_CODEPAGE:
				vrnCodepage = (byte)data[position];
				state = ID_VRN_NUMBER;
				break;


			// Decodes 13 bytes with vrnCodepage and strips padding like the workshop texts;
			// decoding failures become DTCO_PARSING_ERR_CP.
			case ID_VRN_NUMBER:
				try {
					vrn = ISO8859.getStringCP(data, position, dataLen[state], vrnCodepage);
					vrn = removeEndingWhitspaces(vrn).trim();
					state = ID_W;
					break;
				}
				catch(Exception ex){
					throw new ParsingException("DTCO_PARSING_ERR_CP");
				}

			// w, k and l are each read as 2 bytes with an explicit length that equals their
			// dataLen entries.
			case ID_W:
				w = Convert.convertUnsignedByteArrayToInt( data, position, 2);
				state = ID_K;
				break;

			case ID_K:
				k = Convert.convertUnsignedByteArrayToInt( data, position, 2);
				state = ID_L;
				break;

			case ID_L:
				l = Convert.convertUnsignedByteArrayToInt( data, position, 2);
				state = ID_TYRESIZE;
				break;

			// Tyre size is converted without a codepage and without the
			// removeEndingWhitspaces/trim step applied to the other texts.
			case ID_TYRESIZE:
				tyreSize = Convert.convertUnsignedByteArrayToString( data, position,  dataLen[state]);
				state = ID_AUTHORISED_SPEED;
				break;

			case ID_AUTHORISED_SPEED:
				authorisedSpeed= Convert.convertUnsignedByteToInt(data[position]);
				state = ID_OLD_ODOMETER_VALUE;
				break;

			// Both odometer values are 3-byte integers, read with literal lengths that match
			// dataLen.
			case ID_OLD_ODOMETER_VALUE:
				oldOdometer = Convert.convertUnsignedByteArrayToInt( data, position, 3);
				state = ID_NEW_ODOMETER_VALUE;
				break;

			case ID_NEW_ODOMETER_VALUE:
				newOdometer = Convert.convertUnsignedByteArrayToInt( data, position, 3);
				state = ID_OLD_TIME_VALUE;
				break;

			// The last three fields are 4-byte values scaled by 1000, like the expiry date.
			case ID_OLD_TIME_VALUE:
				oldTimeValue = Convert.convertUnsignedByteArrayToLong( data, position, 4) * 1000;
				state = ID_NEW_TIME_VALUE;
				break;

			case ID_NEW_TIME_VALUE:
				newTimeValue = Convert.convertUnsignedByteArrayToLong( data, position, 4) * 1000;
				state = ID_NEXT_CALIBRATION_DATE;
				break;

			case ID_NEXT_CALIBRATION_DATE:
				nextCalibrationDate = Convert.convertUnsignedByteArrayToLong( data, position, 4) * 1000;
				state = ID_END;
				break;

			case ID_END:
				break;

			// Guards against a case setting state to an id that the switch does not handle.
			default:
				throw new ParsingException("INTERNAL_PARSING_ERROR");
			}

			// Advances by the width of the field just read, not the next one. After the last
			// field, position equals start + 167, which is returned so a caller can continue with
			// the next record; start 10 returns 177.
			position += dataLen[oldstate];
		}

		return position;
	}


	/**
	 * No application number is parsed from this record, so this always returns an empty string.
	 */
	public String getAppNo() {
		return("");
	}


	/**
	 * Boxes the parsed int. new Integer allocates a fresh object on each call, so comparing
	 * results with == is false even for equal values.
	 */
	public Integer getCalibrationPurpose() {
		return new Integer(calibrationPurpose);
	}

	public String getVin(){
		return vin;
	}


	/**
	 * Widens the stored byte to an Integer for the interface.
	 */
	public Integer getVrnCodepage() {
		return new Integer(vrnCodepage);
	}

	public String getVrn(){
		return vrn;
	}


	public Integer getW(){
		return new Integer(w);
	}


	public Integer getK() {
		return new Integer(k);
	}


	public Integer getL() {
		return new Integer(l);
	}


	public String getTyreSize() {
		return tyreSize;
	}


	public Integer getAuthorisedSpeed() {
		return new Integer(authorisedSpeed);
	}

	public Integer getOldOdometer() {
		return new Integer(oldOdometer);
	}


	public Integer getNewOdometer() {
		return new Integer(newOdometer);
	}


	public Long getOldTimeValue() {
		return new Long(oldTimeValue);
	}


	public Long getNewTimeValue() {
		return new Long(newTimeValue);
	}

	public Long getNextCalibrationDate() {
		return new Long(nextCalibrationDate);
	}


	/**
	 * @return the cardType
	 */
	public Integer getCardType() {
		return new Integer(cardType);
	}


	/**
	 * @return the driverIdentification
	 */
	public String getDriverIdentification() {
		return driverIdentification;
	}


	/**
	 * @return the cardReplacementIndex
	 */
	public Character getCardReplacementIndex() {
		// Boxes the single character read from the record, which is a space before parseData runs.
		return new Character(cardReplacementIndex);
	}


	/**
	 * @return the cardRenewalIndex
	 */
	public Character getCardRenewalIndex() {
		return new Character(cardRenewalIndex);
	}


	/**
	 * @return the cardIssuingMemberstate
	 */
	public Integer getCardIssuingMemberstate() {
		return new Integer(cardIssuingMemberstate);
	}


	/**
	 * @return the workshopCardExpiryDate
	 */
	public Long getWorkshopCardExpiryDate() {
		// Returns milliseconds, already scaled by parseData or as given to the setter.
		return new Long(workshopCardExpiryDate);
	}


	/**
	 * @return the workshopName
	 */
	public String getWorkshopName() {
		return workshopName;
	}

	/**
	 * @return the workshopAddres
	 */
	public String getWorkshopAddress() {
		// Same field as getWorkshopAddres; getWorkshopAddressStr and the XML export use this
		// spelling.
		return workshopAddres;
	}


	/*
	 *  data not available in this record, fixed defaults
	 *
	 */
	public Integer getCalibrationNumber() {
		// Returns a fresh 0. setCalibrationNumber discards its argument, so this value never
		// changes.
		return new Integer(0);
	}

	public Integer getSensorSerialNumberManufacturerCode() {
		return new Integer(0);
	}


	public Integer getSensorSerialNumberMonth() {
		return new Integer(0);
	}


	public Integer getSensorSerialNumberType() {
		return new Integer(0);
	}


	public Integer getVuSerialNumberManufacturerCode() {
		return new Integer(0);
	}


	public Integer getVuSerialNumberMonth() {
		return new Integer(0);
	}


	public Integer getVuSerialNumberType() {
		return new Integer(0);
	}


	public Long getSensorSerialNumber() {
		return new Long(0);
	}


	public Long getVuSerialNumber() {
		return new Long(0);
	}


	public String  getVuPartNumber() {
		return "";
	}

	/**
	 * Empty body: the argument is ignored.
	 */
	public void setCalibrationNumber(int calibrationnumber) {
	}

	public String  getDate() {
		return "";
	}

	/**
	 * Returns null, so getTcotypStr produces an empty string.
	 */
	public Integer getTcotyp() {
		return null;
	}


	/**
	 * Like getTcotyp, the Float, Integer and Boolean getters from here down to getKorrWert return
	 * null, which makes their Str wrappers return an empty string.
	 */
	public Float   getV() {
		return null;
	}


	public Float   getV1() {
		return null;
	}


	public Float   getV2() {
		return null;
	}


	public Float   getV3() {
		return null;
	}


	public Integer getWegstrecke() {
		return null;
	}


	public Float   getKorrekturwert() {
		return null;
	}


	public Boolean getBremse() {
		return null;
	}


	public String  getReifentyp() {
		return "";
	}


	/**
	 * Fixed value 4, not read from the record; getSdsTypeStr exports it as text.
	 */
	public int getSdsType() {
		return 4;
	}


	public Integer getN1wert() {
		return null;
	}


	public Integer getNwert() {
		return null;
	}


	public Integer getAwert() {
		return null;
	}


	public Float   getClkgang() {
		return null;
	}


	public String  getErzeugnisschluessel() {
		return "";
	}


	public Integer getKalt() {
		return null;
	}


	public Float   getKorrWert() {
		return null;
	}

	/**
	 * Unlike the null-returning getters above it, this returns 0, so getRollenAnpassungStr gives
	 * "0".
	 */
	public Integer getRollenAnpassung() {
		return new Integer(0);
	}


	/*
	 *
	 *  Stringwrapper
	 */

	public String getCardRenewalIndexStr(){
		// String wrappers: each calls the matching getter and returns its text form, or an empty
		// string when the getter returns null.
		String  retValStr = "";
		// getCardRenewalIndex always returns a boxed character, so the null branch is never taken
		// here and the result is one character long.
		Character retVal = getCardRenewalIndex();
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getCardReplacementIndexStr(){
		String  retValStr = "";
		Character retVal = getCardReplacementIndex();
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getAuthorisedSpeedStr() {
		Integer retVal = getAuthorisedSpeed();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}



	public String getCalibrationNumberStr() {
		// getCalibrationNumber is fixed at 0, so this always returns "0".
		Integer retVal = getCalibrationNumber();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getCalibrationPurposeStr() {
		Integer retVal = getCalibrationPurpose();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getCardIssuingMemberstateStr(){
		Integer retVal = getCardIssuingMemberstate();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getCardTypeStr(){
		Integer retVal = getCardType();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getKStr() {
		Integer retVal = getK();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getLStr() {
		Integer retVal = getL();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getNewOdometerStr() {
		Integer retVal = getNewOdometer();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getOldOdometerStr() {
		Integer retVal = getOldOdometer();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getSensorSerialNumberManufacturerCodeStr() {
		// The sensor and VU serial getters are all fixed at 0, so these wrappers always return
		// "0".
		Integer retVal = getSensorSerialNumberManufacturerCode();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getSensorSerialNumberMonthStr() {
		Integer retVal = getSensorSerialNumberMonth();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getSensorSerialNumberTypeStr() {
		Integer retVal = getSensorSerialNumberType();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getVrnCodepageStr() {
		Integer retVal = getVrnCodepage();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}

	public String getVuSerialNumberManufacturerCodeStr() {
		Integer retVal = getVuSerialNumberManufacturerCode();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getVuSerialNumberMonthStr() {
		Integer retVal = getVuSerialNumberMonth();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getVuSerialNumberTypeStr() {
		Integer retVal = getVuSerialNumberType();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getWStr(){
		Integer retVal = getW();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String getNewTimeValueStr() {
		// Returns the millisecond number as decimal text, so a stored 1 shows as 1000.
		// getAttributes uses this form when showDataAsStoredInDownload is true.
		Long retVal = getNewTimeValue();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getNextCalibrationDateStr() {
		Long retVal = getNextCalibrationDate();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getOldTimeValueStr() {
		Long retVal = getOldTimeValue();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getSensorSerialNumberStr() {
		Long retVal = getSensorSerialNumber();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getVuSerialNumberStr() {
		Long retVal = getVuSerialNumber();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String getWorkshopCardExpiryDateStr(){
		Long retVal = getWorkshopCardExpiryDate();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}


	public String getDriverIdentificationStr(){
		// String getters pass their value through; only a null placed by a setter is replaced with
		// an empty string.
		String retVal = getDriverIdentification();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}

	public String getTyreSizeStr() {
		String retVal = getTyreSize();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}


	public String getVinStr() {
		String retVal = getVin();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}

	public String getVrnStr() {
		String retVal = getVrn();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}


	public String getVuPartNumberStr() {
		String retVal = getVuPartNumber();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}


	public String getWorkshopAddressStr() {
		String retVal = getWorkshopAddress();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}


	public String getWorkshopNameStr() {
		String retVal = getWorkshopName();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}



	public String  getDateStr(){
		// getDate is fixed to an empty string, so this returns one too.
		String retVal = getDate();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}

	public String   getTcotypStr(){
		// getTcotyp returns null, so this returns an empty string. The same holds for the V, V1,
		// V2, V3, Wegstrecke, Korrekturwert, Bremse, N1wert, Nwert, Awert, Clkgang, Kalt and
		// KorrWert wrappers below.
		Integer retVal = getTcotyp();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}







	public String   getVStr() {
		Float retVal = getV();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getV1Str() {
		Float retVal = getV1();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getV2Str() {
		Float retVal = getV2();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getV3Str() {
		Float retVal = getV3();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getWegstreckeStr(){
		Integer retVal = getWegstrecke();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getKorrekturwertStr(){
		Float retVal = getKorrekturwert();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getBremseStr(){
		Boolean retVal = getBremse();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getReifentypStr(){
		String retVal = getReifentyp();
		String retValStr = "";
		if( retVal != null){
			// getReifentyp is fixed to an empty string, and toString on a String returns the
			// string itself.
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getSdsTypeStr(){
		// getSdsType returns a primitive, so it is boxed first; the null check never fails and the
		// result is always "4".
		Integer retVal = new Integer(getSdsType());
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getN1wertStr(){
		Integer retVal = getN1wert();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getNwertStr(){
		Integer retVal = getNwert();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getAwertStr(){
		Integer retVal = getAwert();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getClkgangStr(){
		Float retVal = getClkgang();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getErzeugnisschluesselStr(){
		String retVal = getErzeugnisschluessel();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal;
		}
		return retValStr;
	}




	public String   getKaltStr(){
		Integer retVal = getKalt();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String   getKorrWertStr(){
		Float retVal = getKorrWert();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public String getRollenAnpassungStr(){
		Integer retVal = getRollenAnpassung();
		String retValStr = "";
		if( retVal != null){
			retValStr = retVal.toString();
		}
		return retValStr;
	}




	public Integer getVrnNation() {
		return new Integer(vrnNation);
	}
	
	public String getVrnNationStr() {
		// No null check is needed because getVrnNation always returns a boxed value.
		return getVrnNation().toString();
	}
	


	/*
	 * remove ending whitspaces and NUL characters ...
	 */

	protected String removeEndingWhitspaces(String text){
		// Walks back from the end while the character before i is whitespace by
		// Character.isWhitespace, or NUL; i ends at the length of the prefix to keep. For "AB \0",
		// i stops at 2 and the result is "AB". An empty or all-padding string gives "", and
		// leading whitespace is kept. A null argument throws NullPointerException at
		// text.length().
		int i;
		for(i = text.length(); i > 0 && (Character.isWhitespace(text.charAt(i-1)) || text.charAt(i-1) == 0); --i);
		return text.substring(0, i);
	}


	public Attributes getAttributes(boolean showDataAsStoredInDownload) {


		// In formatted mode, dates use the default locale's short date style and medium time style
		// in the default time zone, so the exported text differs between machines.
		DateFormat sdf = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		// Every attribute is added with the same name in all three name slots and the type
		// "String". The date attributes depend on showDataAsStoredInDownload.
		AttributesImplUtf attImpl = new AttributesImplUtf();


		attImpl.addAttribute(STR_CALIBRATION_PURPOSE,           STR_CALIBRATION_PURPOSE,            STR_CALIBRATION_PURPOSE,            "String", getCalibrationPurpose().toString());
		// Codepages come from the int getters and are converted directly, without the empty-string
		// fallback used by the Str wrappers.
		attImpl.addAttribute(STR_WORKSOP_NAME_CODEPAGE,         STR_WORKSOP_NAME_CODEPAGE,          STR_WORKSOP_NAME_CODEPAGE,          "String", Integer.toString(getWorkshopNameCodepage()));
		attImpl.addAttribute(STR_WORKSHOP_NAME,                 STR_WORKSHOP_NAME,                  STR_WORKSHOP_NAME,                  "String", getWorkshopNameStr());
		attImpl.addAttribute(STR_WORKSHOP_ADDRESS_CODEPAGE,     STR_WORKSHOP_ADDRESS_CODEPAGE,      STR_WORKSHOP_ADDRESS_CODEPAGE,      "String", Integer.toString(getWorkshopAddresCodepage()));
		attImpl.addAttribute(STR_WORKSHOP_ADDRESS,              STR_WORKSHOP_ADDRESS,               STR_WORKSHOP_ADDRESS,               "String", getWorkshopAddressStr());
		attImpl.addAttribute(STR_CARD_TYPE,                     STR_CARD_TYPE,                      STR_CARD_TYPE,                      "String", getCardType().toString());
		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE,      STR_CARD_ISSUING_MEMBERSTATE,       STR_CARD_ISSUING_MEMBERSTATE,       "String", getCardIssuingMemberstate().toString());
		attImpl.addAttribute(STR_FULL_CARD_NUMBER,              STR_FULL_CARD_NUMBER,               STR_FULL_CARD_NUMBER,               "String", getDriverIdentificationStr());


		/*
		 * Daten aus der DownloadFile
		 * keine Umrechnug
		 */
		if( showDataAsStoredInDownload == true ){
			// Raw mode writes the millisecond number held in the field, which parseData has
			// already scaled, so a stored 2 shows as 2000.
			attImpl.addAttribute(STR_CARD_EXPIRY_DATE,  STR_CARD_EXPIRY_DATE,   STR_CARD_EXPIRY_DATE,  "String",   getWorkshopCardExpiryDate().toString());
		}

		/*
		 * Neuberechnung der Daten
		 *
		 */
		else {
			// Formatted mode reads the field directly. A record that was never parsed formats 0,
			// the start of the epoch in the local time zone.
			attImpl.addAttribute(STR_CARD_EXPIRY_DATE,  STR_CARD_EXPIRY_DATE,   STR_CARD_EXPIRY_DATE,  "String", sdf.format( new Date(workshopCardExpiryDate)));
		}
		// VIN and registration number are passed straight from their getters, without going
		// through the Str wrappers.
		attImpl.addAttribute(STR_VEHICLE_IDENTIFICATION_NUMBER, STR_VEHICLE_IDENTIFICATION_NUMBER,  STR_VEHICLE_IDENTIFICATION_NUMBER, "String", getVin());
		attImpl.addAttribute(STR_VEHICLE_REGISTRATION_NATION,   STR_VEHICLE_REGISTRATION_NATION,    STR_VEHICLE_REGISTRATION_NATION,   "String", getVrnNation().toString());
		attImpl.addAttribute(STR_VEHICLE_REGISTRATION_NUMBER_CODEPAGE,   STR_VEHICLE_REGISTRATION_NUMBER_CODEPAGE,    STR_VEHICLE_REGISTRATION_NUMBER_CODEPAGE,   "String", getVrnCodepageStr()  );
		attImpl.addAttribute(STR_VEHICLE_REGISTRATION_NUMBER,   STR_VEHICLE_REGISTRATION_NUMBER,    STR_VEHICLE_REGISTRATION_NUMBER,   "String", getVrn());
		attImpl.addAttribute(STR_W,                             STR_W,                              STR_W,                              "String", getWStr());
		attImpl.addAttribute(STR_K,                             STR_K,                              STR_K,                              "String", getKStr());
		attImpl.addAttribute(STR_L,                             STR_L,                              STR_L,                              "String", getLStr());
		attImpl.addAttribute(STR_TYRE_SIZE,                     STR_TYRE_SIZE,                      STR_TYRE_SIZE,                      "String", getTyreSizeStr());
		attImpl.addAttribute(STR_AUTHORISED_SPEED,              STR_AUTHORISED_SPEED,               STR_AUTHORISED_SPEED,               "String", getAuthorisedSpeedStr());
		attImpl.addAttribute(STR_OLD_ODOMETER_VALUE,            STR_OLD_ODOMETER_VALUE,             STR_OLD_ODOMETER_VALUE,             "String", getOldOdometerStr());
		attImpl.addAttribute(STR_NEW_ODOMETER_VALUE,            STR_NEW_ODOMETER_VALUE,             STR_NEW_ODOMETER_VALUE,             "String", getNewOdometerStr());

		/*
		 * Daten aus der DownloadFile
		 * keine Umrechnug
		 */

		if( showDataAsStoredInDownload == true ){

			// Raw mode for the three time values. They are added in the order new, old, next,
			// which differs from their order in the record.
			attImpl.addAttribute(STR_NEW_TIME_VALUE,        STR_NEW_TIME_VALUE,         STR_NEW_TIME_VALUE,         "String", getNewTimeValueStr());
			attImpl.addAttribute(STR_OLD_TIME_VALUE,        STR_OLD_TIME_VALUE,         STR_OLD_TIME_VALUE,         "String", getOldTimeValueStr());
			attImpl.addAttribute(STR_NEXT_CALIBRATION_DATE, STR_NEXT_CALIBRATION_DATE,  STR_NEXT_CALIBRATION_DATE,  "String", getNextCalibrationDateStr());

		}

		/*
		 * Neuberechnung der Daten
		 *
		 */
		else {
			// Formatted mode builds one Date per value from the millisecond fields, using the same
			// formatter as the expiry date.
			attImpl.addAttribute(STR_NEW_TIME_VALUE,        STR_NEW_TIME_VALUE,         STR_NEW_TIME_VALUE,         "String", sdf.format( new Date(getNewTimeValue().longValue()        )) );
			attImpl.addAttribute(STR_OLD_TIME_VALUE,        STR_OLD_TIME_VALUE,         STR_OLD_TIME_VALUE,         "String", sdf.format( new Date(getOldTimeValue().longValue()        )) );
			attImpl.addAttribute(STR_NEXT_CALIBRATION_DATE, STR_NEXT_CALIBRATION_DATE,  STR_NEXT_CALIBRATION_DATE,  "String", sdf.format( new Date(getNextCalibrationDate().longValue() )) );
		}

		return attImpl;
	}


	/**
	 * Setters overwrite fields directly, with no range or null checks. Times and the expiry date
	 * must be given in milliseconds, matching what parseData stores, because getAttributes formats
	 * them that way.
	 */
	public void setCalibrationPurpose(int calibrationPurpose) {
		this.calibrationPurpose = calibrationPurpose;
	}


	/**
	 * @return the workshopNameCodepage
	 */
	public int getWorkshopNameCodepage() {
		// Used by getAttributes for the workshop name codepage. Changing it through the setter
		// does not re-decode workshopName.
		return workshopNameCodepage;
	}

	/**
	 * @param workshopNameCodepage the workshopNameCodepage to set
	 */
	public void setWorkshopNameCodepage(int workshopNameCodepage) {
		this.workshopNameCodepage = workshopNameCodepage;
	}

	/**
	 * @param workshopName the workshopName to set
	 */
	public void setWorkshopName(String workshopName) {
		this.workshopName = workshopName;
	}


	/**
	 * @return the workshopAddresCodepage
	 */
	public int getWorkshopAddresCodepage() {
		return workshopAddresCodepage;
	}

	/**
	 * @param workshopAddresCodepage the workshopAddresCodepage to set
	 */
	public void setWorkshopAddresCodepage(int workshopAddresCodepage) {
		this.workshopAddresCodepage = workshopAddresCodepage;
	}

	/**
	 * @return the workshopAddres
	 */
	public String getWorkshopAddres() {
		// Returns the same field as getWorkshopAddress.
		return workshopAddres;
	}

	/**
	 * @param workshopAddres the workshopAddres to set
	 */
	public void setWorkshopAddres(String workshopAddres) {
		this.workshopAddres = workshopAddres;
	}

	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	/**
	 * @param driverIdentification the driverIdentification to set
	 */
	public void setDriverIdentification(String driverIdentification) {
		this.driverIdentification = driverIdentification;
	}

	/**
	 * @param cardReplacementIndex the cardReplacementIndex to set
	 */
	public void setCardReplacementIndex(char cardReplacementIndex) {
		this.cardReplacementIndex = cardReplacementIndex;
	}

	/**
	 * @param cardRenewalIndex the cardRenewalIndex to set
	 */
	public void setCardRenewalIndex(char cardRenewalIndex) {
		this.cardRenewalIndex = cardRenewalIndex;
	}

	/**
	 * @param cardIssuingMemberstate the cardIssuingMemberstate to set
	 */
	public void setCardIssuingMemberstate(int cardIssuingMemberstate) {
		this.cardIssuingMemberstate = cardIssuingMemberstate;
	}

	/**
	 * @param workshopCardExpiryDate the workshopCardExpiryDate to set
	 */
	public void setWorkshopCardExpiryDate(long workshopCardExpiryDate) {
		this.workshopCardExpiryDate = workshopCardExpiryDate;
	}

	/**
	 * @param vin the vin to set
	 */
	public void setVin(String vin) {
		this.vin = vin;
	}

	/**
	 * @param vrnNation the vrnNation to set
	 */
	public void setVrnNation(int vrnNation) {
		this.vrnNation = vrnNation;
	}

	/**
	 * @param vrnCodepage the vrnCodepage to set
	 */
	public void setVrnCodepage(byte vrnCodepage) {
		// Sets only the codepage; vrn keeps the text that was decoded earlier.
		this.vrnCodepage = vrnCodepage;
	}

	/**
	 * @param vrn the vrn to set
	 */
	public void setVrn(String vrn) {
		this.vrn = vrn;
	}

	/**
	 * @param w the w to set
	 */
	public void setW(int w) {
		this.w = w;
	}

	/**
	 * @param k the k to set
	 */
	public void setK(int k) {
		this.k = k;
	}

	/**
	 * @param l the l to set
	 */
	public void setL(int l) {
		this.l = l;
	}

	/**
	 * @param tyreSize the tyreSize to set
	 */
	public void setTyreSize(String tyreSize) {
		this.tyreSize = tyreSize;
	}

	/**
	 * @param authorisedSpeed the authorisedSpeed to set
	 */
	public void setAuthorisedSpeed(int authorisedSpeed) {
		this.authorisedSpeed = authorisedSpeed;
	}

	/**
	 * @param oldOdometer the oldOdometer to set
	 */
	public void setOldOdometer(int oldOdometer) {
		this.oldOdometer = oldOdometer;
	}

	/**
	 * @param newOdometer the newOdometer to set
	 */
	public void setNewOdometer(int newOdometer) {
		this.newOdometer = newOdometer;
	}

	/**
	 * @param oldTimeValue the oldTimeValue to set
	 */
	public void setOldTimeValue(long oldTimeValue) {
		// Expects milliseconds, to match the form parseData produces.
		this.oldTimeValue = oldTimeValue;
	}

	/**
	 * @param newTimeValue the newTimeValue to set
	 */
	public void setNewTimeValue(long newTimeValue) {
		this.newTimeValue = newTimeValue;
	}

	/**
	 * @param nextCalibrationDate the nextCalibrationDate to set
	 */
	public void setNextCalibrationDate(long nextCalibrationDate) {
		this.nextCalibrationDate = nextCalibrationDate;
	}



}
