/*
 * Decodes one fixed-size 129-byte binary record into fields, exposes the fields through getters
 * and setters, and writes them out as SAX XML attributes. The record holds card holder names with
 * their code pages, a card number, insertion and withdrawal times, odometer values and previous
 * vehicle data. parseData walks the bytes with a state machine whose state numbers also index a
 * length table, so each field is read at the current offset and the offset then moves on by that
 * field's length. Text fields go through getCodepagedString, which decodes them with the code page
 * byte read just before each one and strips the padding. getAttributes reads the fields back and
 * can turn the 4-byte time values, taken as seconds, into formatted dates. compareTo orders
 * records by insertion time, latest first.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuCardIWRecordIf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Implements the raw Comparable type, so compareTo receives a plain Object and casts it to this
 * class.
 */
public class VuCardIWRecord implements Comparable, VuCardIWRecordIf {

	////////////////////////////////////////////////////////////////////////////
	// classattribute
	////////////////////////////////////////////////////////////////////////////

	private static final String CLASSNAME = VuCardIWRecord.class.getName();

	private Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Mindestanzahl der Bytes die geliefert werden müssen
	 */
	private static final int MIN_EXPECTED_DATASIZE = 129;

	/**
	 * Enthält die jeweiligen Bytelängen der einzelnen Überträge/Datenfelder
	 * indiziert über ihre IDs
	 */
	private static final int[] dataLen = { 1, 35, 1, 35, 1, 1, 16, 4, 4, 3, 1,
			4, 3, 1, 1, 13, 4, 1, 0 };

	/**
	 * IDs 0 to 18 serve both as the parse states, in the order the fields appear in the bytes, and
	 * as indices into dataLen. ID_END has length 0 and ends the loop. The 19 lengths add up to
	 * 1+35+1+35+1+1+16+4+4+3+1+4+3+1+1+13+4+1 = 129, which is the value of MIN_EXPECTED_DATASIZE.
	 */
	private static final int ID_CARD_HOLDER_SURNAME_CP = 0;

	private static final int ID_CARD_HOLDER_SURNAME = 1;

	private static final int ID_CARD_HOLDER_FIRSTNAME_CP = 2;

	private static final int ID_CARD_HOLDER_FIRSTNAME = 3;

	private static final int ID_CARD_TYPE = 4;

	private static final int ID_CARD_ISSUING_MEMBERSTATE = 5;

	private static final int ID_CARD_NUMBER = 6;

	private static final int ID_CARD_EXPIRY_DATE = 7;

	private static final int ID_CARD_INSERTION_DATE = 8;

	private static final int ID_VEHICLE_ODOMETER_AT_INSERTION = 9;

	private static final int ID_CARD_SLOT_NUMBER = 10;

	private static final int ID_CARD_WITHDRAWAL_TIME = 11;

	private static final int ID_VEHICLE_ODOMETER_AT_WITHDRAWAL = 12;

	private static final int ID_PREV_VEHICLE_INFO_VRN_NATION = 13;

	private static final int ID_PREV_VEHICLE_INFO_VRN_CP = 14;

	private static final int ID_PREV_VEHICLE_INFO_VRN = 15;

	private static final int ID_PREV_CARD_WITHRAWAL_TIME = 16;

	private static final int ID_MANUAL_INPUT_FLAG = 17;

	private static final int ID_END = 18;

	/**
	 * getAttributes uses these names for the XML attributes, passing the same constant as each of
	 * the first three arguments of addAttribute.
	 */
	private static final String STR_CARD_HOLDER_SURNAME_CP = "CardHolderSurnameCodePage";

	private static final String STR_CARD_HOLDER_SURNAME = "CardHolderSurname";

	private static final String STR_CARD_HOLDER_FIRSTNAME_CP = "CardHolderFirstNamesCodePage";

	private static final String STR_CARD_HOLDER_FIRSTNAME = "CardHolderFirstNames";

	private static final String STR_CARD_TYPE = "EquipmentType";

	private static final String STR_CARD_ISSUING_MEMBERSTATE = "CardIssuingMemberState";

	private static final String STR_FULL_CARD_NUMBER = "CardNumber";

	private static final String STR_CARD_EXPIRY_DATE = "CardExpiryDate";

	private static final String STR_CARD_INSERTION_DATE = "CardInsertionTime";

	private static final String STR_VEHICLE_ODOMETER_AT_INSERTION = "VehicleOdometerValueAtInsertion";

	private static final String STR_CARD_SLOT_NUMBER = "CardSlotNumber";

	private static final String STR_CARD_WITHDRAWAL_TIME = "CardWithdrawalTime";

	private static final String STR_VEHICLE_ODOMETER_AT_WITHDRAWAL = "VehicleOdometerValueAtWithdrawal";

	private static final String STR_PREV_VEHICLE_INFO = "PreviousVehicleInfo";

	private static final String STR_PREV_VEHICLE_INFO_VRN_NATION = "PreviousVehicleInfoVehicleRegistrationNation";

	private static final String STR_PREV_VEHICLE_INFO_VRN_CP = "PreviousVehicleInfoVehicleRegistrationNumberCodePage";

	private static final String STR_PREV_VEHICLE_INFO_VRN = "PreviousVehicleInfoVehicleRegistrationNumber";

	private static final String STR_PREV_CARD_WITHRAWAL_TIME = "PreviousVehicleInfoCardWithdrawalTime";

	private static final String STR_MANUAL_INPUT_FLAG = "ManualInputFlag";

	////////////////////////////////////////////////////////////////////////////
	// Instanzen
	////////////////////////////////////////////////////////////////////////////

	private int cardHolderSurNameCP = 0;
	/**
	 * Every field starts at zero or an empty string, and parseData overwrites them in byte order.
	 * If the loop stops early because the array ends, the fields it did not reach keep their
	 * earlier values.
	 */
	private String cardHolderSurName = "";
	private int cardHolderFirstNamesCP = 0;
	private String cardHolderFirstNames = "";
	private int cardType = 0;
	private int CardIssuingMemberstate = 0;
	private String fullCardIdentification = "";
	/**
	 * The four long time fields hold 4-byte unsigned values, from 0 to 4294967295. getAttributes
	 * treats them as seconds and multiplies by 1000 to build a java.util.Date.
	 */
	private long cardExpiryDate = 0;
	private long cardInsertionDate = 0;
	/**
	 * The odometer fields come from 3 unsigned bytes, so their range is 0 to 16777215.
	 */
	private int vehicleOdometerValueAtInsertion = 0;
	private int cardSlotNumber = 0;
	private long cardWithdrawalTime = 0;
	private int vehicleOdometerValueAtWithdrawal = 0;
	private int prevVehicleInfoVehicleRegistrationNation = 0;
	private int prevVehicleInfoVvehicleRegistrationNumberCP = 0;
	private String prevVehicleInfoVvehicleRegistrationNumber = "";
	private long prevVehicleInfoVcardWithdrawalTime = 0;
	private int manualInputFlag = 0;

	/**
	 * Reads one record from data starting at offset start and returns the offset just after it, so
	 * a caller can parse consecutive records by passing the returned value back in as the next
	 * start. Every field is read in a fixed order. The code page fields must be read before their
	 * strings, because the string cases use the code page value stored one step earlier.
	 */
	public int parseData(byte[] data, int start) throws ParsingException {
		int state = ID_CARD_HOLDER_SURNAME_CP;
		int oldState = state;
		int position = start;
		int retVal = 0;
		// The size guard compares the whole array length with 129 and does not subtract start. A
		// null array or one shorter than 129 bytes throws before any field is changed.
		if (data != null && data.length >= MIN_EXPECTED_DATASIZE) {
			// The loop ends after the manual input flag moves the state to ID_END, or earlier once
			// position reaches the array length.
			while ((state != ID_END) && (position < data.length)) {
				// The state changes inside the switch, so the state as it was before the switch is
				// kept here to advance position by the length of the field that was just read.
				oldState = state;
				switch (state) {
				case ID_CARD_HOLDER_SURNAME_CP:
					cardHolderSurNameCP = Convert
							.convertUnsignedByteToInt(data[position]);
					state = ID_CARD_HOLDER_SURNAME;
					break;
				case ID_CARD_HOLDER_SURNAME:
					// Reads 35 bytes and decodes them with the code page byte stored by the
					// previous state.
					cardHolderSurName = getCodepagedString(data, position, ID_CARD_HOLDER_SURNAME,
							cardHolderSurNameCP);
					state = ID_CARD_HOLDER_FIRSTNAME_CP;
					break;
				case ID_CARD_HOLDER_FIRSTNAME_CP:
					cardHolderFirstNamesCP = Convert
							.convertUnsignedByteToInt(data[position]);
					state = ID_CARD_HOLDER_FIRSTNAME;
					break;
				case ID_CARD_HOLDER_FIRSTNAME:
					cardHolderFirstNames = getCodepagedString(data, position, ID_CARD_HOLDER_FIRSTNAME,
							cardHolderFirstNamesCP);
					state = ID_CARD_TYPE;
					break;
				case ID_CARD_TYPE:
					cardType = Convert.convertUnsignedByteToInt(data[position]);
					state = ID_CARD_ISSUING_MEMBERSTATE;
					break;
				case ID_CARD_ISSUING_MEMBERSTATE:
					CardIssuingMemberstate = Convert
							.convertUnsignedByteToInt(data[position]);
					state = ID_CARD_NUMBER;
					break;
				case ID_CARD_NUMBER:
					// Decodes 16 bytes with the platform default charset, not a code page, and
					// trims spaces and control characters from both ends.
					fullCardIdentification = (new String(data, position,
							dataLen[ID_CARD_NUMBER])).trim();
					state = ID_CARD_EXPIRY_DATE;
					break;
				case ID_CARD_EXPIRY_DATE:
					cardExpiryDate = Convert
							.convertUnsignedByteArrayToLong(data, position,
									dataLen[ID_CARD_EXPIRY_DATE]);
					state = ID_CARD_INSERTION_DATE;
					break;
				case ID_CARD_INSERTION_DATE:
					cardInsertionDate = Convert
							.convertUnsignedByteArrayToLong(data, position,
									dataLen[ID_CARD_INSERTION_DATE]);
					state = ID_VEHICLE_ODOMETER_AT_INSERTION;
					break;
				case ID_VEHICLE_ODOMETER_AT_INSERTION:
					vehicleOdometerValueAtInsertion = Convert
							.convertUnsignedByteArrayToInt(data, position,
									dataLen[ID_VEHICLE_ODOMETER_AT_INSERTION]);
					state = ID_CARD_SLOT_NUMBER;
					break;
				case ID_CARD_SLOT_NUMBER:
					cardSlotNumber = Convert
							.convertUnsignedByteToInt(data[position]);
					state = ID_CARD_WITHDRAWAL_TIME;
					break;
				case ID_CARD_WITHDRAWAL_TIME:
					cardWithdrawalTime = Convert
							.convertUnsignedByteArrayToLong(data, position,
									dataLen[ID_CARD_WITHDRAWAL_TIME]);
					state = ID_VEHICLE_ODOMETER_AT_WITHDRAWAL;
					break;
				case ID_VEHICLE_ODOMETER_AT_WITHDRAWAL:
					// Reads 3 bytes through the insertion odometer's length entry. That entry
					// equals dataLen[ID_VEHICLE_ODOMETER_AT_WITHDRAWAL], so the read and the
					// following advance cover the same 3 bytes.
					vehicleOdometerValueAtWithdrawal = Convert
							.convertUnsignedByteArrayToInt(data, position,
									dataLen[ID_VEHICLE_ODOMETER_AT_INSERTION]);
					state = ID_PREV_VEHICLE_INFO_VRN_NATION;
					break;
				case ID_PREV_VEHICLE_INFO_VRN_NATION:
					prevVehicleInfoVehicleRegistrationNation = Convert
							.convertUnsignedByteToInt(data[position]);
					state = ID_PREV_VEHICLE_INFO_VRN_CP;
					break;
				case ID_PREV_VEHICLE_INFO_VRN_CP:
					prevVehicleInfoVvehicleRegistrationNumberCP = Convert
							.convertUnsignedByteToInt(data[position]);
					state = ID_PREV_VEHICLE_INFO_VRN;
					break;
				case ID_PREV_VEHICLE_INFO_VRN:
					prevVehicleInfoVvehicleRegistrationNumber = getCodepagedString(
							data, position, ID_PREV_VEHICLE_INFO_VRN,
							prevVehicleInfoVvehicleRegistrationNumberCP);
					state = ID_PREV_CARD_WITHRAWAL_TIME;
					break;
				case ID_PREV_CARD_WITHRAWAL_TIME:
					prevVehicleInfoVcardWithdrawalTime = Convert
							.convertUnsignedByteArrayToLong(data, position,
									dataLen[ID_PREV_CARD_WITHRAWAL_TIME]);
					state = ID_MANUAL_INPUT_FLAG;
					break;
				case ID_MANUAL_INPUT_FLAG:
					manualInputFlag = Convert
							.convertUnsignedByteToInt(data[position]);
					// The manual input flag is the last field, so the state moves to ID_END and
					// the loop stops after this byte.
					state = ID_END;
					break;

				// The loop exits before ID_END is dispatched, so this branch is not reached with
				// the states set above.
				default:
					break;
				}
				// Example: after the first name case at offset 38 (start 0), oldState is 3,
				// dataLen[3] is 35, and position becomes 73, the offset of the card type byte.
				position += dataLen[oldState];
			}

			// With a full parse this is start + 129. For example, start 0 returns 129 and start
			// 129 returns 258. If the array ended first, it is the position at which the loop
			// stopped.
			retVal = position;
		} else {
			// Thrown for a null array as well as for a short one.
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		return retVal;
	}

	/**
	 * Ermittelt einrn String in der passenden Codepage
	 * 
	 * @param data
	 * @param position
	 * @param lenId
	 * @param cp
	 * @throws ParsingException
	 */
	protected String getCodepagedString(byte[] data, int position, int lenId,
			int cp) throws ParsingException {
		// Decodes dataLen[lenId] bytes at position in the given code page, then removes the
		// padding. The result is never null unless getStringCP returns null.
		try {
			String retVal;
			// The int code page is narrowed to a byte, so values from 128 to 255 are passed as
			// negative bytes.
			retVal = ISO8859.getStringCP(data, position, dataLen[lenId],
					(byte) cp);
			// Trailing whitespace and NUL characters are removed first, and trim then also drops
			// leading spaces and control characters.
			retVal = removeEndingWhitspaces(retVal).trim();
			return retVal;
		} catch (Exception ex) {
			// Any exception from decoding, including an out-of-range read, is replaced by a
			// ParsingException, so the original cause is not passed on.
			throw new ParsingException("DTCO_PARSING_ERR_CP");
		}
	}

	/**
	 * Cuts trailing characters that are either Character.isWhitespace or NUL. For example, "ABC"
	 * followed by two NULs and a space becomes "ABC", and a string made only of such characters
	 * becomes "".
	 */
	protected String removeEndingWhitspaces(String text) {
		int i = text.length();
		// The i > 0 check stops the scan at the start of the string, so empty or all-padding input
		// yields an empty string and not an exception.
		while (i > 0
				&& (Character.isWhitespace(text.charAt(i - 1)) || text
						.charAt(i - 1) == '\0')) {
			i--;
		}
		return text.substring(0, i);
	}

	/**
	 * Wirft die CP des Nachnamens des Fahrers zurück
	 */
	public int getCardHolderSurNameCP() {
		return cardHolderSurNameCP;
	}

	/**
	 * Setter für die CP des Nachnamens des Fahrers
	 * 
	 * @param cardHolderSurNameCP
	 */
	public void setCardHolderSurNameCP(int cardHolderSurNameCP) {
		this.cardHolderSurNameCP = cardHolderSurNameCP;
	}

	/**
	 * Wirft den Nachnamen der Fahrerkarte zurück
	 */
	public String getCardHolderSurName() {
		// The setter and parseData never store null here, so this guard only covers states reached
		// in other ways.
		String retVal = "";
		if (cardHolderSurName != null) {
			retVal = cardHolderSurName;
		}
		return retVal;
	}

	/**
	 * Setter für den Nachnamen des Fahrers
	 * 
	 * @param cardHolderSurName
	 */
	public void setCardHolderSurName(String cardHolderSurName) {
		// A null argument is stored as "", so that the getters and getAttributes never see null
		// for this name.
		if (cardHolderSurName != null) {
			this.cardHolderSurName = cardHolderSurName;
		} else {
			this.cardHolderSurName = "";
		}
	}

	/**
	 * Wirft die CP des Vornamens der Fahrerkarte zurück
	 */
	public int getCardHolderFirstNamesCP() {
		return cardHolderFirstNamesCP;
	}

	/**
	 * Setter für die CP des Vornamens des Fahrers
	 * 
	 * @param cardHolderFirstNamesCP
	 */
	public void setCardHolderFirstNamesCP(int cardHolderFirstNamesCP) {
		this.cardHolderFirstNamesCP = cardHolderFirstNamesCP;
	}

	/**
	 * Wirft den Vornamen der Fahrerkarte zurück
	 */
	public String getCardHolderFirstNames() {
		String retVal = "";
		if (cardHolderFirstNames != null) {
			retVal = cardHolderFirstNames;
		}
		return retVal;
	}

	/**
	 * Setter für den Vornamen des Fahrers
	 * 
	 * @param cardHolderFirstNames
	 */
	public void setCardHolderFirstNames(String cardHolderFirstNames) {
		if (cardHolderFirstNames != null) {
			this.cardHolderFirstNames = cardHolderFirstNames;
		} else {
			this.cardHolderFirstNames = "";
		}
	}

	/**
	 * Wirft die Kartennummer der Fahrerkarte zurück
	 */
	public String getFullCardNumber() {
		String retVal = "";
		if (fullCardIdentification != null) {
			retVal = fullCardIdentification;
		}
		return retVal;
	}

	/**
	 * Setter für die Kartennummer des Fahrers
	 * 
	 * @param fullCardIdentification
	 */
	public void setFullCardIdentification(String fullCardIdentification) {
		if (fullCardIdentification != null) {
			this.fullCardIdentification = fullCardIdentification;
		} else {
			this.fullCardIdentification = "";
		}
	}

	/**
	 * Wirft das Datum bis wann die ausgewählte Karte gültig ist zurück
	 */
	public long getCardExpiryDate() {
		return cardExpiryDate;
	}

	/**
	 * Setter für das Verfallsdatum der Karte
	 * 
	 * @param cardExpiryDate
	 */
	public void setCardExpiryDate(long cardExpiryDate) {
		this.cardExpiryDate = cardExpiryDate;
	}

	/**
	 * getter für das Datum an dem die Karte eingesteckt wurde
	 */
	public long getCardInsertionDate() {
		return cardInsertionDate;
	}

	/**
	 * Setter für das Datum an dem die Karte eingesteckt wurde
	 * 
	 * @param cardInsertionDate
	 */
	public void setCardInsertionDate(long cardInsertionDate) {
		this.cardInsertionDate = cardInsertionDate;
	}

	/**
	 * Getter für den Odometerwert beim Einstecken der Karte
	 */
	public int getVehicleOdometerValueAtInsertion() {
		return vehicleOdometerValueAtInsertion;
	}

	public void setVehicleOdometerValueAtInsertion(
			int vehicleOdometerValueAtInsertion) {
		this.vehicleOdometerValueAtInsertion = vehicleOdometerValueAtInsertion;
	}

	public int getCardSlotNumber() {
		return cardSlotNumber;
	}

	public void setCardSlotNumber(int cardSlotNumber) {
		this.cardSlotNumber = cardSlotNumber;
	}

	public long getCardWithdrawalTime() {
		return cardWithdrawalTime;
	}

	public void setCardWithdrawalTime(long cardWithdrawalTime) {
		this.cardWithdrawalTime = cardWithdrawalTime;
	}

	public int getVehicleOdometerValueAtWithdrawal() {
		return vehicleOdometerValueAtWithdrawal;
	}

	public void setVehicleOdometerValueAtWithdrawal(
			int vehicleOdometerValueAtWithdrawal) {
		this.vehicleOdometerValueAtWithdrawal = vehicleOdometerValueAtWithdrawal;
	}

	public int getPrevVehicleInfoVehicleRegistrationNation() {
		return prevVehicleInfoVehicleRegistrationNation;
	}

	public void setPrevVehicleInfoVehicleRegistrationNation(
			int prevVehicleInfoVehicleRegistrationNation) {
		this.prevVehicleInfoVehicleRegistrationNation = prevVehicleInfoVehicleRegistrationNation;
	}

	public int getPrevVehicleInfoVvehicleRegistrationNumberCP() {
		return prevVehicleInfoVvehicleRegistrationNumberCP;
	}

	public void setPrevVehicleInfoVvehicleRegistrationNumberCP(
			int prevVehicleInfoVvehicleRegistrationNumberCP) {
		this.prevVehicleInfoVvehicleRegistrationNumberCP = prevVehicleInfoVvehicleRegistrationNumberCP;
	}

	public String getPrevVehicleInfoVvehicleRegistrationNumber() {
		// Unlike the name getters, this one does not replace null with "". A null passed to the
		// setter is returned as is and is also passed on by getAttributes.
		return prevVehicleInfoVvehicleRegistrationNumber;
	}

	public void setPrevVehicleInfoVvehicleRegistrationNumber(
			String prevVehicleInfoVvehicleRegistrationNumber) {
		this.prevVehicleInfoVvehicleRegistrationNumber = prevVehicleInfoVvehicleRegistrationNumber;
	}

	public long getPrevVehicleInfoVcardWithdrawalTime() {
		return prevVehicleInfoVcardWithdrawalTime;
	}

	public void setPrevVehicleInfoVcardWithdrawalTime(
			long prevVehicleInfoVcardWithdrawalTime) {
		this.prevVehicleInfoVcardWithdrawalTime = prevVehicleInfoVcardWithdrawalTime;
	}

	public int getManualInputFlag() {
		return manualInputFlag;
	}

	/**
	 * Slot number 0 counts as the driver slot. Any value other than 0 or 1 makes both this check
	 * and the co-driver check false.
	 */
	public boolean isDriverSlotInserted() {
		return (cardSlotNumber == 0);
	}

	/**
	 * Only slot number 1 counts as the co-driver slot.
	 */
	public boolean isCoDriverSlotInserted() {
		return (cardSlotNumber == 1);
	}

	/**
	 * Only the exact value 1 counts as manual entries, so other non-zero flag values return false.
	 */
	public boolean hasManualEntries() {
		return (manualInputFlag == 1);
	}

	public void setManualInputFlag(int manualInputFlag) {
		this.manualInputFlag = manualInputFlag;
	}

	/**
	 * Bildet die XMLAttribute für diese Klasse und wirft sie zurück
	 */
	public Attributes getAttributes(boolean showDataAsStoredInDownload) {
		// A new formatter is created on each call, with a short date style, a medium time style
		// and the default locale and time zone.
		DateFormat sdf = SimpleDateFormat
				.getDateTimeInstance(SimpleDateFormat.SHORT,
						SimpleDateFormat.MEDIUM);

		AttributesImplUtf attImpl = new AttributesImplUtf();
		attImpl.addAttribute(STR_CARD_HOLDER_SURNAME_CP,
				STR_CARD_HOLDER_SURNAME_CP, STR_CARD_HOLDER_SURNAME_CP,
				"String", Integer.toString(this.getCardHolderSurNameCP()));
		attImpl.addAttribute(STR_CARD_HOLDER_SURNAME, STR_CARD_HOLDER_SURNAME,
				STR_CARD_HOLDER_SURNAME, "String", this.getCardHolderSurName());
		attImpl.addAttribute(STR_CARD_HOLDER_FIRSTNAME_CP,
				STR_CARD_HOLDER_FIRSTNAME_CP, STR_CARD_HOLDER_FIRSTNAME_CP,
				"String", Integer.toString(this.getCardHolderFirstNamesCP()));
		attImpl.addAttribute(STR_CARD_HOLDER_FIRSTNAME,
				STR_CARD_HOLDER_FIRSTNAME, STR_CARD_HOLDER_FIRSTNAME,
				"String", this.getCardHolderFirstNames());
		attImpl.addAttribute(STR_FULL_CARD_NUMBER, STR_FULL_CARD_NUMBER,
				STR_FULL_CARD_NUMBER, "String", this.getFullCardNumber());
		// When true, times are written as the raw second counts from the record. Otherwise they
		// are formatted as dates.
		if (showDataAsStoredInDownload) {
			attImpl.addAttribute(STR_CARD_EXPIRY_DATE, STR_CARD_EXPIRY_DATE,
					STR_CARD_EXPIRY_DATE, "String", Long
							.toString((this.getCardExpiryDate())));
		} else {
			// Example: a stored value of 86400 becomes new Date(86400000), one day after the
			// epoch, and is printed in the default time zone.
			attImpl.addAttribute(STR_CARD_EXPIRY_DATE, STR_CARD_EXPIRY_DATE,
					STR_CARD_EXPIRY_DATE, "String", sdf.format(new Date(
							(this.getCardExpiryDate()) * ((long) (1000)))));
		}
		if (showDataAsStoredInDownload) {
			attImpl.addAttribute(STR_CARD_INSERTION_DATE,
					STR_CARD_INSERTION_DATE, STR_CARD_INSERTION_DATE,
					"String", Long.toString((this.getCardInsertionDate())));
		} else {
			attImpl.addAttribute(STR_CARD_INSERTION_DATE,
					STR_CARD_INSERTION_DATE, STR_CARD_INSERTION_DATE,
					"String", sdf.format(new Date(
							(this.getCardInsertionDate()) * ((long) (1000)))));
		}
		attImpl
				.addAttribute(STR_VEHICLE_ODOMETER_AT_INSERTION,
						STR_VEHICLE_ODOMETER_AT_INSERTION,
						STR_VEHICLE_ODOMETER_AT_INSERTION, "String", Integer
								.toString(this
										.getVehicleOdometerValueAtInsertion()));
		attImpl.addAttribute(STR_CARD_SLOT_NUMBER, STR_CARD_SLOT_NUMBER,
				STR_CARD_SLOT_NUMBER, "String", Integer.toString(this
						.getCardSlotNumber()));
		if (showDataAsStoredInDownload) {
			attImpl
					.addAttribute(STR_CARD_WITHDRAWAL_TIME,
							STR_CARD_WITHDRAWAL_TIME,
							STR_CARD_WITHDRAWAL_TIME, "String", Long
									.toString((this.getCardWithdrawalTime())));
		} else {

			attImpl
					.addAttribute(STR_CARD_WITHDRAWAL_TIME,
							STR_CARD_WITHDRAWAL_TIME,
							STR_CARD_WITHDRAWAL_TIME, "String", sdf
									.format(new Date((this
											.getCardWithdrawalTime()
											* ((long) (1000))))));
		}
		attImpl
				.addAttribute(STR_VEHICLE_ODOMETER_AT_WITHDRAWAL,
						STR_VEHICLE_ODOMETER_AT_WITHDRAWAL,
						STR_VEHICLE_ODOMETER_AT_WITHDRAWAL, "String", Integer
								.toString(this
										.getVehicleOdometerValueAtWithdrawal()));

		attImpl
				.addAttribute(
						STR_PREV_VEHICLE_INFO_VRN_NATION,
						STR_PREV_VEHICLE_INFO_VRN_NATION,
						STR_PREV_VEHICLE_INFO_VRN_NATION,
						"String",
						Integer
								.toString(this
										.getPrevVehicleInfoVehicleRegistrationNation()));

		attImpl
				.addAttribute(
						STR_PREV_VEHICLE_INFO_VRN_CP,
						STR_PREV_VEHICLE_INFO_VRN_CP,
						STR_PREV_VEHICLE_INFO_VRN_CP,
						"String",
						Integer
								.toString(this
										.getPrevVehicleInfoVvehicleRegistrationNumberCP()));

		attImpl.addAttribute(STR_PREV_VEHICLE_INFO_VRN,
				STR_PREV_VEHICLE_INFO_VRN, STR_PREV_VEHICLE_INFO_VRN,
				"String", this.getPrevVehicleInfoVvehicleRegistrationNumber());
		if (showDataAsStoredInDownload) {
			attImpl
					.addAttribute(
							STR_PREV_CARD_WITHRAWAL_TIME,
							STR_PREV_CARD_WITHRAWAL_TIME,
							STR_PREV_CARD_WITHRAWAL_TIME,
							"String",
							Long
									.toString((this
											.getPrevVehicleInfoVcardWithdrawalTime())));
		} else {

			attImpl
					.addAttribute(
							STR_PREV_CARD_WITHRAWAL_TIME,
							STR_PREV_CARD_WITHRAWAL_TIME,
							STR_PREV_CARD_WITHRAWAL_TIME,
							"String",
							sdf
									.format(new Date(
											(this
													.getPrevVehicleInfoVcardWithdrawalTime() * ((long) (1000))))));
		}

		// The flag is written as its raw number, not as the boolean from hasManualEntries.
		attImpl.addAttribute(STR_MANUAL_INPUT_FLAG, STR_MANUAL_INPUT_FLAG,
				STR_MANUAL_INPUT_FLAG, "String", Integer.toString(this
						.getManualInputFlag()));
		return attImpl;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getCardIssuingMemberstate() {
		return CardIssuingMemberstate;
	}

	public void setCardIssuingMemberstate(int cardIssuingMemberstate) {
		CardIssuingMemberstate = cardIssuingMemberstate;
	}

	/**
	 * The field starts as "", the setter maps null to "", and parseData stores a trimmed string.
	 * This means the value is never null and matches getFullCardNumber.
	 */
	public String getFullCardIdentification() {
		return fullCardIdentification;
	}

	/**
	 * Liefert eine Fahrerkarten-Untergruppe mit der Branchen / Land / Genummer
	 * / Karten Nummer zurück
	 */
	public String getCardIdentification() {
		// Returns the leading part of the card number: 14 characters when cardType is 1 and 13
		// otherwise. If the trimmed number is shorter than that, it returns "". For example, a
		// 16-character number with type 1 gives characters 0 to 13.
		String retVal = "";
		int addOn = 0;
		if (cardType == 1) {
			addOn = 1;
		}
		if (this.getFullCardIdentification().length() >= (13 + addOn)) {
			retVal = this.getFullCardIdentification()
					.substring(0, 13 + addOn);
		}
		return retVal;
	}

	/**
	 * Liefert eine Fahrerkarten-Untergruppe mit dem Erneuerungsindex zurück
	 */
	public String getCardRenewalIndex() {
		String retVal = "";
		// The renewal index is the single character at index 15, for either card type. A number
		// shorter than 16 characters after trimming yields "".
		if (this.getFullCardIdentification().length() >= 16) {
			retVal = this.getFullCardIdentification().substring(15, 16);
		}
		return retVal;
	}

	/**
	 * liefert eine Fahrerkarten-Untergruppe mit dem Ersatzindex zurück
	 */
	public String getCardReplacementIndex() {
		String retVal = "";
		// The replacement index is the single character at index 14. It needs a number of at least
		// 15 characters.
		if (this.getFullCardIdentification().length() >= 15) {
			retVal = this.getFullCardIdentification().substring(14, 15);
		}
		return retVal;
	}

	/**
	 * liefert eine Fahrerkarten-Untergruppe mit dem Reihenfolgenindex zurück
	 * (Bei Fahrerkarten nicht belegt)
	 */
	public String getCardConsecutiveIndex() {
		String retVal = "";
		// For cardType 1, index 13 belongs to the 14-character identification, so no consecutive
		// index is returned. For other types, the character at index 13 is returned.
		if (cardType != 1) {
			if (this.getFullCardIdentification().length() >= 14) {
				retVal = this.getFullCardIdentification().substring(13, 14);
			}
		}
		return retVal;
	}

	/*
	 * Sortiert absteigend nach dem Einsteckdatum der Karte
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object obj) {
		int retVal = 0;
		// Reads the other record's field directly. A null argument throws NullPointerException and
		// an object of another class throws ClassCastException.
		long objCardInsertionDate = ((VuCardIWRecord) obj).cardInsertionDate;

		// The signs are reversed to sort newest first. Example: if this record has insertion time
		// 200 and obj has 100, the result is -1, so this record sorts before obj.
		if (objCardInsertionDate < this.cardInsertionDate) {
			retVal = -1;
		} else if (objCardInsertionDate > this.cardInsertionDate) {
			retVal = 1;
		} else {
			retVal = 0;
		}
		return retVal;
	}
}
