/*
 * Parses the overview block of a vehicle unit download from a byte array and renders it as XML.
 * parseData runs a state machine in which each state number indexes both its switch case and the
 * dataLen width table. Each step checks bounds, decodes one field into this object and then moves
 * ahead by that field's width. Two count bytes decide how many fixed-size company lock and control
 * activity records follow, and each record is handed to its own record class. getXmlStream reads
 * back whatever the fields hold, so before a successful parseData it writes the initial defaults.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Overview;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.Ixsavio.Tools.XML.XmlStream;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Overview block of a vehicle unit download (SID 0x76, TREP 0x01):
 * certificates, vehicle identification, downloadable period, last download,
 * company locks and control activities.
 */
public class OverviewBlock extends CommonBlockData
{
//identifiers for parsing
private static final int MIN_EXPECTED_DATASIZE = 623;
/**
 * The first two bytes must equal SID and TREP. Comparing the signed byte straight with these ints
 * works because both values are below 0x80.
 */
private final static int SID = 0x76;
private final static int TREP = 0x01;
/**
 * Each ID value is a parser state and also an index into dataLen, so both must stay in the same
 * order. States 0 and 1 are the SID and TREP bytes, and ID_END maps to a width of 0 and stops the
 * loop.
 */
private final static int ID_MEMBER_STATE_CERTIFICATE = 2;
private final static int ID_VU_CERTIFICATE = 3;
private final static int ID_VIN = 4;
private final static int ID_VRN_NATION = 5;
private final static int ID_VRN_CODEPAGE = 6;
private final static int ID_VRN = 7;
private final static int ID_CURRENT_DATE_TIME = 8;
private final static int ID_MIN_DOWNLOADABLE_TIME = 9;
private final static int ID_MAX_DOWNLOADABLE_TIME = 10;
private final static int ID_CARD_SLOTS_STATUS = 11;
private final static int ID_DOWNLOADING_TIME = 12;
private final static int ID_CARD_TYPE = 13;
private final static int ID_CARD_ISSUING_STATE = 14;
private final static int ID_CARD_NUMBER = 15;
private final static int ID_COMPANY_NAME_CODEPAGE = 16;
private final static int ID_COMPANY_NAME = 17;
private final static int ID_NO_OF_LOCKS = 18;
private final static int ID_COMPANY_LOCKS = 19;
private final static int ID_NO_OF_CONTROLS = 20;
private final static int ID_CONTROL_ACTIVITIES = 21;
private final static int ID_SIGNATURE = 22;
private final static int ID_END = 23;

//xml strings
private static final String STR_OVERVIEW = "Overview";
/**
 * These names become the element and attribute names of the XML output, so renaming one changes
 * the output format.
 */
private static final String STR_MEMBER_STATE_CERTIFICATE = "MemberStateCertificate";
private static final String STR_VU_CERTIFICATE = "VuCertificate";
private static final String STR_VIN = "VehicleIdentificationNumber";
private static final String STR_VRN_NATION = "VehicleRegistrationNation";
private static final String STR_VRN = "VehicleRegistrationNumber";
private static final String STR_CURRENT_DATE_TIME = "CurrentDateTime";
private static final String STR_MIN_DOWNLOADABLE_TIME = "MinDownloadableTime";
private static final String STR_MAX_DOWNLOADABLE_TIME = "MaxDownloadableTime";
private static final String STR_CARD_SLOTS_STATUS = "CardSlotsStatus";
private static final String STR_VU_DOWNLOAD_ACTIVITY_DATA = "VuDownloadActivityData";
private static final String STR_DOWNLOADING_TIME = "DownloadingTime";
private static final String STR_CARD_TYPE = "EquipmentType";
private static final String STR_CARD_ISSUING_MEMBERSTATE = "CardIssuingMemberState";
private static final String STR_CARD_NUMBER = "CardNumber";
private static final String STR_COMPANY_OR_WORKSHOP_NAME = "CompanyOrWorkshopName";
private static final String STR_VU_COMPANY_LOCKS_DATA = "VuCompanyLocksData";
private static final String STR_NO_OF_LOCKS = "NoOfLocks";
private static final String STR_VU_COMPANY_LOCKS_RECORD = "VuCompanyLocksRecord";
private static final String STR_VU_CONTROL_ACTIVITY_DATA = "VuControlActivityData";
private static final String STR_NO_OF_CONTROLS = "NoOfControls";
private static final String STR_VU_CONTROL_ACTIVITY_RECORD = "VuControlActivityRecord";
private static final String STR_SIGNATURE = "Signature";

//expected data lengths
private static final int[] dataLen = {
									1,							//SID
									1,							//TREP
									194,						//MemberStateCertificate
									194,						//VuCertificate
									17,							//VehicleIdentificationNumber
									1,							//VehicleRegistrationNation
									1,							//VehicleRegistrationNumber codepage
									13,							//VehicleRegistrationNumber
									4,							//CurrentDateTime
									4,							//VuDownloadablePeriod minDownloadableTime
									4,							//VuDownloadablePeriod maxDownloadableTime
									1,							//CardSlotsStatus
									4,							//VuDownloadActivityData downloadingTime
									1,							//FullCardNumber cardType
									1,							//FullCardNumber cardIssuingMemberState
									16,							//FullCardNumber cardNumber
									1,							//companyOrWorkshopName codepage
									35,							//companyOrWorkshopName
									1,							//noOfLocks
									98,							//VuCompanyLocksRecord
									1,							//noOfControls
									31,							//VuControlActivityRecord
									128,						//Signature
									0							//END
									};

//private objects
private byte[] memberStateCertificate = new byte[194];
/**
 * Both certificate buffers are 194 bytes, matching their dataLen entries, and parseData copies
 * into them in place.
 */
private byte[] vuCertificate = new byte[194];
/**
 * Holds all 17 bytes of the VIN, including any padding. getVin trims it unless asked not to.
 */
private String vin = "";
private int vrnNation = 0;
/**
 * This value is read one state before the VRN and selects how the VRN bytes are decoded.
 */
private int vrnCodepage = 0;
private String vrn = "";
/**
 * The four time fields are 4-byte unsigned values held in a long. formatTime treats them as
 * seconds since 1970.
 */
private long currentDateTime = 0;
private long minDownloadablePeriod = 0;
private long maxDownloadablePeriod = 0;
private int cardSlotStatus = 0;
private long downloadingTime = 0;
private int cardType = 0;
private int cardIssuingState = 0;
/**
 * Holds the 16 card number bytes, decoded with the platform default charset and then trimmed.
 */
private String cardDriverIdentification = "";
private int companyNameCodepage = 0;
private String companyName = "";
/**
 * Both record arrays start empty, so the counts and the XML output give zero records until
 * parseData replaces them with arrays sized by the count bytes.
 */
private CompanyLock[] companyLocks = new CompanyLock[0];
private ControlActivity[] controlActivities = new ControlActivity[0];

/**
 * Decodes the block that begins at start and returns the offset just past its signature. It throws
 * ParsingException on null or short data, a wrong SID or TREP, or a codepage error. Example: a
 * block with no locks and no controls, at start 10, returns 633.
 */
public int parseData(byte[] data, int start) throws ParsingException
{
	int state = 0;
	// After the switch, state already names the next field, so oldState keeps the width of the
	// field just read for the position step.
	int oldState = state;
	int position = start;
	// Counts the records still to read in the current lock or control loop.
	int stateLoops = 0;
	// The flag is cleared first and set again only at the end, so it stays false whenever a step
	// throws.
	dataParsed = false;

	//check size of data for plausibility
	if (data == null || data.length < start + MIN_EXPECTED_DATASIZE)
	{
		// 623 is the sum of the table widths without the 98-byte lock record and the 31-byte
		// control record (752 - 98 - 31). A block with zero of each is exactly this long.
		throw new ParsingException("DATASIZE_MISMATCH");
	}

	while (state != ID_END)
	{
		// Each loop pass handles one field and then adds dataLen[oldState] to position. A record
		// state repeats once per record, so position moves 98 or 31 bytes per pass.
		oldState = state;
		// Checks the width of the field about to be read. For record states this is one record at
		// a time, which covers blocks longer than the minimum size.
		if (position + dataLen[state] > data.length)
		{ //check data size before parsing
			throw new ParsingException("DATASIZE_MISMATCH");
		}
		switch (state)
		{
			case 0:
				if (data[position] != SID)
				{
					throw new ParsingException("WRONG_SID_FOR_OVERVIEWBLOCK");
				}
				state = 1;
				break;
			case 1:
				if (data[position] != TREP)
				{
					throw new ParsingException("WRONG_TREP_FOR_OVERVIEWBLOCK");
				}
				state = ID_MEMBER_STATE_CERTIFICATE;
				break;
			case ID_MEMBER_STATE_CERTIFICATE:
				// Copies exactly 194 bytes.
				System.arraycopy(data, position, memberStateCertificate, 0, dataLen[state]);
				state = ID_VU_CERTIFICATE;
				break;
			case ID_VU_CERTIFICATE:
				System.arraycopy(data, position, vuCertificate, 0, dataLen[state]);
				state = ID_VIN;
				break;
			case ID_VIN:
				vin = Convert.convertUnsignedByteArrayToString(data, position, dataLen[state], false);
				state = ID_VRN_NATION;
				break;
			case ID_VRN_NATION:
				vrnNation = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_VRN_CODEPAGE;
				break;
			case ID_VRN_CODEPAGE:
				vrnCodepage = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_VRN;
				break;
			case ID_VRN:
				// Relies on vrnCodepage, so the codepage state must come before this one.
				vrn = getCodepagedString(data, position, dataLen[state], vrnCodepage);
				state = ID_CURRENT_DATE_TIME;
				break;
			case ID_CURRENT_DATE_TIME:
				currentDateTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_MIN_DOWNLOADABLE_TIME;
				break;
			case ID_MIN_DOWNLOADABLE_TIME:
				minDownloadablePeriod = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_MAX_DOWNLOADABLE_TIME;
				break;
			case ID_MAX_DOWNLOADABLE_TIME:
				maxDownloadablePeriod = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_CARD_SLOTS_STATUS;
				break;
			case ID_CARD_SLOTS_STATUS:
				cardSlotStatus = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_DOWNLOADING_TIME;
				break;
			case ID_DOWNLOADING_TIME:
				downloadingTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_CARD_TYPE;
				break;
			case ID_CARD_TYPE:
				cardType = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CARD_ISSUING_STATE;
				break;
			case ID_CARD_ISSUING_STATE:
				cardIssuingState = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CARD_NUMBER;
				break;
			case ID_CARD_NUMBER:
				// new String without a charset uses the platform default charset.
				cardDriverIdentification = new String(data, position, dataLen[state]).trim();
				state = ID_COMPANY_NAME_CODEPAGE;
				break;
			case ID_COMPANY_NAME_CODEPAGE:
				companyNameCodepage = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_COMPANY_NAME;
				break;
			case ID_COMPANY_NAME:
				// Trailing whitespace is stripped first and trim then removes blanks at both ends.
				// The VRN, by contrast, is stored untrimmed.
				companyName = removeEndingWhitspaces(getCodepagedString(data, position, dataLen[state], companyNameCodepage)).trim();
				state = ID_NO_OF_LOCKS;
				break;
			case ID_NO_OF_LOCKS:
				// The unsigned count ranges from 0 to 255. A count of 0 skips the record state, so
				// no 98-byte record width is consumed.
				stateLoops = Convert.convertUnsignedByteToInt(data[position]);
				companyLocks = new CompanyLock[stateLoops];
				state = (stateLoops == 0) ? ID_NO_OF_CONTROLS : ID_COMPANY_LOCKS;
				break;
			case ID_COMPANY_LOCKS:
				// length - stateLoops counts up from 0. With 3 records, stateLoops goes 3, 2, 1,
				// which gives indexes 0, 1, 2.
				companyLocks[companyLocks.length - stateLoops] = new CompanyLock();
				// The return value is ignored, and position advances by the fixed 98 bytes from
				// the table.
				companyLocks[companyLocks.length - stateLoops].parseData(data, position);
				stateLoops--;
				if (stateLoops == 0)
				{
					state = ID_NO_OF_CONTROLS;
				}
				break;
			case ID_NO_OF_CONTROLS:
				// Works the same way as the lock count, with 31-byte records, and a count of 0
				// goes straight to the signature.
				stateLoops = Convert.convertUnsignedByteToInt(data[position]);
				controlActivities = new ControlActivity[stateLoops];
				state = (stateLoops == 0) ? ID_SIGNATURE : ID_CONTROL_ACTIVITIES;
				break;
			case ID_CONTROL_ACTIVITIES:
				controlActivities[controlActivities.length - stateLoops] = new ControlActivity();
				controlActivities[controlActivities.length - stateLoops].parseData(data, position);
				stateLoops--;
				if (stateLoops == 0)
				{
					state = ID_SIGNATURE;
				}
				break;
			case ID_SIGNATURE:
				// Copies the 128 signature bytes, after which the loop stops because ID_END has
				// width 0.
				System.arraycopy(data, position, signature, 0, dataLen[state]);
				state = ID_END;
				break;
		}
		//jump to next position in data
		position += dataLen[oldState];
	}

	//determine the output data
	blockData = new byte[position - start];
	// blockData receives exactly the bytes consumed, from start up to the end of the signature.
	System.arraycopy(data, start, blockData, 0, position - start);

	dataParsed = true;
	// The caller can parse the next block starting at this offset.
	return position;
}

/**
 * Turns any exception thrown while decoding into ParsingException. The int codepage from 0 to 255
 * is cast back to a byte.
 */
private String getCodepagedString(byte[] data, int position, int len, int codepage) throws ParsingException
{
	try
	{
		return ISO8859.getStringCP(data, position, len, (byte) codepage);
	}
	catch (Exception ex)
	{
		throw new ParsingException("DTCO_PARSING_ERR_CP");
	}
}

/**
 * With header set, the output is a full document with a DTD reference; otherwise it is a bare
 * Overview element for embedding. showDataAsStoredInDownload writes times as raw seconds instead
 * of formatted dates.
 */
public String getXmlStream(boolean header, boolean showDataAsStoredInDownload)
{
	// Uses the default locale and time zone, with a SHORT date and a MEDIUM time.
	DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM);

	XmlStream xmlStream = new XmlStream();
	if (header)
	{
		xmlStream.setDTDPath("", STR_OVERVIEW, null);
		xmlStream.startDocument();
	}
	xmlStream.startElement(STR_OVERVIEW, STR_OVERVIEW, STR_OVERVIEW, null);

	// The first element of the separateString result becomes the element text for each
	// certificate.
	xmlStream.setValueStart(Convert.separateString(memberStateCertificate, memberStateCertificate.length * 2)[0], STR_MEMBER_STATE_CERTIFICATE);
	xmlStream.setValueEnd("", STR_MEMBER_STATE_CERTIFICATE);
	xmlStream.setValueStart(Convert.separateString(vuCertificate, vuCertificate.length * 2)[0], STR_VU_CERTIFICATE);
	xmlStream.setValueEnd("", STR_VU_CERTIFICATE);

	// VIN and VRN go through the trimming getters, while the times go through formatTime.
	AttributesImplUtf attImpl = new AttributesImplUtf();
	attImpl.addAttribute(STR_VIN, STR_VIN, STR_VIN, "String", getVin());
	attImpl.addAttribute(STR_VRN_NATION, STR_VRN_NATION, STR_VRN_NATION, "String", Integer.toString(vrnNation));
	attImpl.addAttribute(STR_VRN, STR_VRN, STR_VRN, "String", getVrn());
	attImpl.addAttribute(STR_CURRENT_DATE_TIME, STR_CURRENT_DATE_TIME, STR_CURRENT_DATE_TIME, "String", formatTime(currentDateTime, sdf, showDataAsStoredInDownload));
	attImpl.addAttribute(STR_MIN_DOWNLOADABLE_TIME, STR_MIN_DOWNLOADABLE_TIME, STR_MIN_DOWNLOADABLE_TIME, "String", formatTime(minDownloadablePeriod, sdf, showDataAsStoredInDownload));
	attImpl.addAttribute(STR_MAX_DOWNLOADABLE_TIME, STR_MAX_DOWNLOADABLE_TIME, STR_MAX_DOWNLOADABLE_TIME, "String", formatTime(maxDownloadablePeriod, sdf, showDataAsStoredInDownload));
	attImpl.addAttribute(STR_CARD_SLOTS_STATUS, STR_CARD_SLOTS_STATUS, STR_CARD_SLOTS_STATUS, "String", Integer.toString(cardSlotStatus));
	xmlStream.setXmlValues(attImpl);

	xmlStream.startElement(STR_VU_DOWNLOAD_ACTIVITY_DATA, STR_VU_DOWNLOAD_ACTIVITY_DATA, STR_VU_DOWNLOAD_ACTIVITY_DATA, null);
	attImpl = new AttributesImplUtf();
	attImpl.addAttribute(STR_DOWNLOADING_TIME, STR_DOWNLOADING_TIME, STR_DOWNLOADING_TIME, "String", formatTime(downloadingTime, sdf, showDataAsStoredInDownload));
	attImpl.addAttribute(STR_CARD_TYPE, STR_CARD_TYPE, STR_CARD_TYPE, "String", Integer.toString(cardType));
	attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE, STR_CARD_ISSUING_MEMBERSTATE, STR_CARD_ISSUING_MEMBERSTATE, "String", Integer.toString(cardIssuingState));
	attImpl.addAttribute(STR_CARD_NUMBER, STR_CARD_NUMBER, STR_CARD_NUMBER, "String", cardDriverIdentification);
	attImpl.addAttribute(STR_COMPANY_OR_WORKSHOP_NAME, STR_COMPANY_OR_WORKSHOP_NAME, STR_COMPANY_OR_WORKSHOP_NAME, "String", companyName);
	xmlStream.setXmlValues(attImpl);
	xmlStream.endElement(STR_VU_DOWNLOAD_ACTIVITY_DATA, STR_VU_DOWNLOAD_ACTIVITY_DATA, STR_VU_DOWNLOAD_ACTIVITY_DATA);

	xmlStream.startElement(STR_VU_COMPANY_LOCKS_DATA, STR_VU_COMPANY_LOCKS_DATA, STR_VU_COMPANY_LOCKS_DATA, null);
	// The count is written from the array length, which equals the parsed count byte.
	xmlStream.setValueStart(Integer.toString(companyLocks.length), STR_NO_OF_LOCKS);
	xmlStream.setValueEnd("", STR_NO_OF_LOCKS);
	for (int i = 0; i < companyLocks.length; i++)
	{
		xmlStream.startElement(STR_VU_COMPANY_LOCKS_RECORD, STR_VU_COMPANY_LOCKS_RECORD, STR_VU_COMPANY_LOCKS_RECORD, null);
		xmlStream.setXmlValues(companyLocks[i].getAttributes(showDataAsStoredInDownload));
		xmlStream.endElement(STR_VU_COMPANY_LOCKS_RECORD, STR_VU_COMPANY_LOCKS_RECORD, STR_VU_COMPANY_LOCKS_RECORD);
	}
	xmlStream.endElement(STR_VU_COMPANY_LOCKS_DATA, STR_VU_COMPANY_LOCKS_DATA, STR_VU_COMPANY_LOCKS_DATA);

	xmlStream.startElement(STR_VU_CONTROL_ACTIVITY_DATA, STR_VU_CONTROL_ACTIVITY_DATA, STR_VU_CONTROL_ACTIVITY_DATA, null);
	xmlStream.setValueStart(Integer.toString(controlActivities.length), STR_NO_OF_CONTROLS);
	xmlStream.setValueEnd("", STR_NO_OF_CONTROLS);
	for (int i = 0; i < controlActivities.length; i++)
	{
		xmlStream.startElement(STR_VU_CONTROL_ACTIVITY_RECORD, STR_VU_CONTROL_ACTIVITY_RECORD, STR_VU_CONTROL_ACTIVITY_RECORD, null);
		xmlStream.setXmlValues(controlActivities[i].getAttributes(showDataAsStoredInDownload));
		xmlStream.endElement(STR_VU_CONTROL_ACTIVITY_RECORD, STR_VU_CONTROL_ACTIVITY_RECORD, STR_VU_CONTROL_ACTIVITY_RECORD);
	}
	xmlStream.endElement(STR_VU_CONTROL_ACTIVITY_DATA, STR_VU_CONTROL_ACTIVITY_DATA, STR_VU_CONTROL_ACTIVITY_DATA);

	xmlStream.setValueStart(Convert.separateString(signature, signature.length * 2)[0], STR_SIGNATURE);
	xmlStream.setValueEnd("", STR_SIGNATURE);

	xmlStream.endElement(STR_OVERVIEW, STR_OVERVIEW, STR_OVERVIEW);
	// endDocument runs only when startDocument did.
	if (header) xmlStream.endDocument();
	return xmlStream.getXmlString();
}

/**
 * Example: 86400 becomes "86400" in raw mode. Otherwise it becomes new Date(86400000), which is 2
 * Jan 1970 00:00 UTC, rendered in the default time zone.
 */
private String formatTime(long timeReal, DateFormat sdf, boolean showDataAsStoredInDownload)
{
	return showDataAsStoredInDownload ? Long.toString(timeReal) : sdf.format(new Date(timeReal * 1000L));
}

/////////////////////////////////////////////////////////////////////
// Getter
/////////////////////////////////////////////////////////////////////
public byte[] getMemberStateCertificate() {
	return memberStateCertificate;
}

public byte[] getVuCertificate() {
	return vuCertificate;
}

/**
 * @return the vehicle identification number without leading and trailing blanks
 */
public String getVin() {
	return getVin(true);
}

/**
 * @param trimmed if false, the VIN is returned as stored in the download (padded to its full length)
 */
public String getVin(boolean trimmed) {
	// trim removes leading and trailing characters up to and including space.
	return trimmed ? vin.trim() : vin;
}

public int getVrnNation() {
	return vrnNation;
}

/**
 * @return the vehicle registration number without leading and trailing blanks
 */
public String getVrn() {
	return getVrn(true);
}

/**
 * @param trimmed if false, the VRN is returned as stored in the download (padded to its full length)
 */
public String getVrn(boolean trimmed) {
	return trimmed ? vrn.trim() : vrn;
}

public long getCurrentDateTime() {
	return currentDateTime;
}

public long getMinDownloadablePeriod() {
	return minDownloadablePeriod;
}

public long getMaxDownloadablePeriod() {
	return maxDownloadablePeriod;
}

public int getCardSlotStatus() {
	return cardSlotStatus;
}

/**
 * @return the time of the last download
 */
public long getDownloadingTime() {
	return downloadingTime;
}

public int getCardType() {
	return cardType;
}

public int getCardIssuingState() {
	return cardIssuingState;
}

/**
 * @return the card number of the card used at the last download
 */
public String getCardDriverIdentification() {
	return cardDriverIdentification;
}

/**
 * @return the name of the company or workshop of the last download
 */
public String getCompanyName() {
	return companyName;
}

public int getNumberOfCompanyLocks() {
	// Ranges from 0 to 255 after parsing and is 0 beforehand.
	return companyLocks.length;
}

public CompanyLock[] getCompanyLocks() {
	// Returns the array this block holds, which each parseData call replaces.
	return companyLocks;
}

public ControlActivity[] getControlActivities() {
	return controlActivities;
}

}
