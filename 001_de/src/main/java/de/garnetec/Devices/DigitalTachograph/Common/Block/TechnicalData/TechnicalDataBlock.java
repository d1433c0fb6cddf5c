/*
 * Parses the technical data block of a vehicle unit download and writes it out as XML. parseData
 * steps through a state machine in which each state number indexes both its switch case and the
 * dataLen width table. Each step checks bounds, decodes one field and moves ahead by its width. A
 * count byte decides how many 167-byte calibration records are handed to CalibrationRecord, and
 * the signature closes the block. The consumed bytes are then kept in blockData. getXmlStream
 * groups the stored values into VU identification, paired sensor and calibration sections.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData;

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
 * Technical data block of a vehicle unit download (SID 0x76, TREP 0x05):
 * VU identification, paired motion sensor and calibration records.
 */
public class TechnicalDataBlock extends CommonBlockData
{
//identifiers for parsing
private static final int MIN_EXPECTED_DATASIZE = 267;
/**
 * TREP 0x05 distinguishes this block from others that share the SID 0x76. Both values are below
 * 0x80, so a signed byte compares equal to them.
 */
private final static int SID = 0x76;
private final static int TREP = 0x05;
/**
 * Each ID value is a state and also an index into dataLen. Each codepage state sits directly
 * before its text state, which the state + 1 step relies on.
 */
private final static int ID_MANUFACTURER_NAME_CODEPAGE = 2;
private final static int ID_MANUFACTURER_NAME = 3;
private final static int ID_MANUFACTURER_ADDRESS_CODEPAGE = 4;
private final static int ID_MANUFACTURER_ADDRESS = 5;
private final static int ID_VU_PART_NUMBER = 6;
private final static int ID_VU_SERIAL_NUMBER = 7;
private final static int ID_VU_SERIAL_NUMBER_MONTH = 8;
private final static int ID_VU_SERIAL_NUMBER_TYPE = 9;
private final static int ID_VU_SERIAL_NUMBER_MANUFACTURER = 10;
private final static int ID_VU_APPROVAL_NUMBER = 11;
private final static int ID_VU_SOFTWARE_VERSION = 12;
private final static int ID_VU_SOFT_INSTALLATION_DATE = 13;
private final static int ID_VU_MANUFACTURING_DATE = 14;
private final static int ID_SENSOR_SERIAL_NUMBER = 15;
private final static int ID_SENSOR_SERIAL_NUMBER_MONTH = 16;
private final static int ID_SENSOR_SERIAL_NUMBER_TYPE = 17;
private final static int ID_SENSOR_SERIAL_NUMBER_MANUFACTURER = 18;
private final static int ID_SENSOR_APPROVAL_NUMBER = 19;
private final static int ID_SENSOR_PAIRING_DATE = 20;
private final static int ID_NO_OF_CALIBRATION_RECORDS = 21;
private final static int ID_CALIBRATION_RECORDS = 22;
private final static int ID_SIGNATURE = 23;
private final static int ID_END = 24;

//xml strings
private static final String STR_TECHNICAL_DATA = "TechnicalData";
/**
 * These names become the XML element and attribute names, so renaming one changes the output
 * format.
 */
private static final String STR_VU_IDENTIFICATION = "VuIdentification";
private static final String STR_MANUFACTURER_NAME = "VuManufacturerName";
private static final String STR_MANUFACTURER_ADDRESS = "VuManufacturerAddress";
private static final String STR_VU_PART_NUMBER = "VuPartNumber";
private static final String STR_VU_SERIAL_NUMBER = "VuSerialNumber";
private static final String STR_VU_SERIAL_NUMBER_MONTH = "VuSerialNumberMonthYear";
private static final String STR_VU_SERIAL_NUMBER_TYPE = "VuSerialNumberType";
private static final String STR_VU_SERIAL_NUMBER_MANUFACTURER = "VuSerialNumberManufacturerCode";
private static final String STR_VU_APPROVAL_NUMBER = "VuApprovalNumber";
private static final String STR_VU_SOFTWARE_VERSION = "VuSoftwareVersion";
private static final String STR_VU_SOFT_INSTALLATION_DATE = "VuSoftInstallationDate";
private static final String STR_VU_MANUFACTURING_DATE = "VuManufacturingDate";
private static final String STR_SENSOR_PAIRED = "SensorPaired";
private static final String STR_SENSOR_SERIAL_NUMBER = "SensorSerialNumber";
private static final String STR_SENSOR_SERIAL_NUMBER_MONTH = "SensorSerialNumberMonthYear";
private static final String STR_SENSOR_SERIAL_NUMBER_TYPE = "SensorSerialNumberType";
private static final String STR_SENSOR_SERIAL_NUMBER_MANUFACTURER = "SensorSerialNumberManufacturerCode";
private static final String STR_SENSOR_APPROVAL_NUMBER = "SensorApprovalNumber";
private static final String STR_SENSOR_PAIRING_DATE = "SensorPairingDateFirst";
private static final String STR_VU_CALIBRATION_DATA = "VuCalibrationData";
private static final String STR_NO_OF_CALIBRATION_RECORDS = "NoOfVuCalibrationRecords";
private static final String STR_VU_CALIBRATION_RECORD = "VuCalibrationRecord";
private static final String STR_SIGNATURE = "Signature";

//expected data lengths
private static final int[] dataLen = {
									1,							//SID
									1,							//TREP
									1,							//vuManufacturerName codepage
									35,							//vuManufacturerName
									1,							//vuManufacturerAddress codepage
									35,							//vuManufacturerAddress
									16,							//vuPartNumber
									4,							//vuSerialNumber serialNumber
									2,							//vuSerialNumber monthYear (BCD)
									1,							//vuSerialNumber type
									1,							//vuSerialNumber manufacturerCode
									8,							//vuApprovalNumber
									4,							//vuSoftwareVersion
									4,							//vuSoftInstallationDate
									4,							//vuManufacturingDate
									4,							//sensorSerialNumber serialNumber
									2,							//sensorSerialNumber monthYear (BCD)
									1,							//sensorSerialNumber type
									1,							//sensorSerialNumber manufacturerCode
									8,							//sensorApprovalNumber
									4,							//sensorPairingDateFirst
									1,							//noOfVuCalibrationRecords
									167,						//VuCalibrationRecord
									128,						//Signature
									0							//END
									};

//private objects
private String manufacturerName = "";
/**
 * Both manufacturer strings are stored already trimmed by getCodepagedString.
 */
private String manufacturerAddress = "";
private String vuPartNumber = "";
/**
 * The 4-byte unsigned serial numbers are held in a long so that values of 2^31 and above stay
 * positive.
 */
private long vuSerialNumber = 0;
/**
 * Stores the two BCD bytes as the number MMYY, as produced by convertBcdMonthYear.
 */
private int vuSerialNumberMonth = 0;
private int vuSerialNumberType = 0;
private int vuSerialNumberManufacturerCode = 0;
private String vuApprovalNumber = "";
private String vuSoftwareVersion = "";
/**
 * The dates are 4-byte unsigned values that formatTime treats as seconds since 1970.
 */
private long vuSoftInstallationdate = 0;
private long manufacturingDate = 0;
private long sensorSerialNumber = 0;
private int sensorSerialNumberMonth = 0;
private int sensorSerialNumberType = 0;
private int sensorSerialNumberManufacturerCode = 0;
private String sensorApprovalNumber = "";
private long sensorPairingDate = 0;
/**
 * Starts empty, so the count and the XML output give zero records until parseData runs.
 */
private CalibrationRecord[] calibrationRecords = new CalibrationRecord[0];

/**
 * Decodes the block at start and returns the offset just past its signature. It throws
 * ParsingException on null or short data, a wrong SID or TREP, or a codepage error. Example: with
 * no calibration records and start 0, it returns 267.
 */
public int parseData(byte[] data, int start) throws ParsingException
{
	int state = 0;
	// After the switch, state already names the next field, so oldState keeps the width used to
	// advance position.
	int oldState = state;
	int position = start;
	int stateLoops = 0;
	// A single local holds the codepage for both the manufacturer name and address. Each codepage
	// byte is read just before the text it applies to.
	int codepage = 0;
	// Cleared before any check, so the flag stays false if any step throws.
	dataParsed = false;

	//check size of data for plausibility
	if (data == null || data.length < start + MIN_EXPECTED_DATASIZE)
	{
		// 267 is the sum of all table widths without the 167-byte calibration record (434 - 167),
		// which is exactly the size of a block with no records.
		throw new ParsingException("DATASIZE_MISMATCH");
	}

	while (state != ID_END)
	{
		oldState = state;
		// Checks the width of the next field, or of one calibration record per pass, so blocks
		// longer than the minimum are checked as parsing goes.
		if (position + dataLen[state] > data.length)
		{ //check data size before parsing
			throw new ParsingException("DATASIZE_MISMATCH");
		}
		switch (state)
		{
			case 0:
				if (data[position] != SID)
				{
					throw new ParsingException("WRONG_SID_FOR_TECHNICALDATABLOCK");
				}
				state = 1;
				break;
			case 1:
				if (data[position] != TREP)
				{
					throw new ParsingException("WRONG_TREP_FOR_TECHNICALDATABLOCK");
				}
				state = ID_MANUFACTURER_NAME_CODEPAGE;
				break;
			case ID_MANUFACTURER_NAME_CODEPAGE:
			case ID_MANUFACTURER_ADDRESS_CODEPAGE:
				// Both codepage states share this case, and state + 1 moves to the text that
				// follows: 2 to 3 and 4 to 5.
				codepage = Convert.convertUnsignedByteToInt(data[position]);
				state = state + 1;
				break;
			case ID_MANUFACTURER_NAME:
				// Moves to the address codepage, which overwrites codepage before the address is
				// decoded.
				manufacturerName = getCodepagedString(data, position, dataLen[state], codepage);
				state = ID_MANUFACTURER_ADDRESS_CODEPAGE;
				break;
			case ID_MANUFACTURER_ADDRESS:
				manufacturerAddress = getCodepagedString(data, position, dataLen[state], codepage);
				state = ID_VU_PART_NUMBER;
				break;
			case ID_VU_PART_NUMBER:
				// Turns the 16 part-number bytes into a string, untrimmed.
				vuPartNumber = Convert.convertUnsignedByteArrayToString(data, position, dataLen[state]);
				state = ID_VU_SERIAL_NUMBER;
				break;
			case ID_VU_SERIAL_NUMBER:
				vuSerialNumber = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_VU_SERIAL_NUMBER_MONTH;
				break;
			case ID_VU_SERIAL_NUMBER_MONTH:
				// Reads 2 bytes, matching the width 2 in dataLen.
				vuSerialNumberMonth = convertBcdMonthYear(data, position);
				state = ID_VU_SERIAL_NUMBER_TYPE;
				break;
			case ID_VU_SERIAL_NUMBER_TYPE:
				vuSerialNumberType = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_VU_SERIAL_NUMBER_MANUFACTURER;
				break;
			case ID_VU_SERIAL_NUMBER_MANUFACTURER:
				vuSerialNumberManufacturerCode = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_VU_APPROVAL_NUMBER;
				break;
			case ID_VU_APPROVAL_NUMBER:
				vuApprovalNumber = Convert.convertUnsignedByteArrayToString(data, position, dataLen[state]);
				state = ID_VU_SOFTWARE_VERSION;
				break;
			case ID_VU_SOFTWARE_VERSION:
				// The 4 version bytes become a string, not a number.
				vuSoftwareVersion = Convert.convertUnsignedByteArrayToString(data, position, dataLen[state]);
				state = ID_VU_SOFT_INSTALLATION_DATE;
				break;
			case ID_VU_SOFT_INSTALLATION_DATE:
				vuSoftInstallationdate = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_VU_MANUFACTURING_DATE;
				break;
			case ID_VU_MANUFACTURING_DATE:
				manufacturingDate = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_SENSOR_SERIAL_NUMBER;
				break;
			case ID_SENSOR_SERIAL_NUMBER:
				sensorSerialNumber = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_SENSOR_SERIAL_NUMBER_MONTH;
				break;
			case ID_SENSOR_SERIAL_NUMBER_MONTH:
				sensorSerialNumberMonth = convertBcdMonthYear(data, position);
				state = ID_SENSOR_SERIAL_NUMBER_TYPE;
				break;
			case ID_SENSOR_SERIAL_NUMBER_TYPE:
				sensorSerialNumberType = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_SENSOR_SERIAL_NUMBER_MANUFACTURER;
				break;
			case ID_SENSOR_SERIAL_NUMBER_MANUFACTURER:
				sensorSerialNumberManufacturerCode = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_SENSOR_APPROVAL_NUMBER;
				break;
			case ID_SENSOR_APPROVAL_NUMBER:
				sensorApprovalNumber = Convert.convertUnsignedByteArrayToString(data, position, dataLen[state]);
				state = ID_SENSOR_PAIRING_DATE;
				break;
			case ID_SENSOR_PAIRING_DATE:
				sensorPairingDate = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_NO_OF_CALIBRATION_RECORDS;
				break;
			case ID_NO_OF_CALIBRATION_RECORDS:
				// The unsigned count ranges from 0 to 255. A count of 0 goes straight to the
				// signature without consuming a 167-byte record width.
				stateLoops = Convert.convertUnsignedByteToInt(data[position]);
				calibrationRecords = new CalibrationRecord[stateLoops];
				state = (stateLoops == 0) ? ID_SIGNATURE : ID_CALIBRATION_RECORDS;
				break;
			case ID_CALIBRATION_RECORDS:
				// length - stateLoops fills the array from index 0 upward. With 2 records,
				// stateLoops goes 2 then 1, which gives indexes 0 then 1.
				calibrationRecords[calibrationRecords.length - stateLoops] = new CalibrationRecord();
				// The return value is ignored, and position advances by the fixed 167 bytes from
				// dataLen.
				calibrationRecords[calibrationRecords.length - stateLoops].parseData(data, position);
				stateLoops--;
				if (stateLoops == 0)
				{
					state = ID_SIGNATURE;
				}
				break;
			case ID_SIGNATURE:
				// Copies the 128 signature bytes. The next state is ID_END, whose width 0 ends the
				// loop.
				System.arraycopy(data, position, signature, 0, dataLen[state]);
				state = ID_END;
				break;
		}
		//jump to next position in data
		position += dataLen[oldState];
	}

	//determine the output data
	blockData = new byte[position - start];
	// blockData gets exactly the consumed bytes, from start through the end of the signature.
	System.arraycopy(data, start, blockData, 0, position - start);

	dataParsed = true;
	// Returning this offset lets the caller continue with the next block.
	return position;
}

/**
 * BCD coded month and year (MMYY) as a four digit number
 */
private int convertBcdMonthYear(byte[] data, int position)
{
	// Each nibble is one decimal digit, high nibble first. Example: bytes 0x03 0x21 give 0*1000 +
	// 3*100 + 2*10 + 1 = 321, so "0321" loses its leading zero. The nibbles are not checked to be
	// 9 or less.
	return ((data[position] & 0xF0) >> 4) * 1000 + (data[position] & 0x0F) * 100
			+ ((data[position + 1] & 0xF0) >> 4) * 10 + (data[position + 1] & 0x0F);
}

/**
 * Unlike in the overview block, this helper strips trailing whitespace and trims every string it
 * decodes. Any decoding exception becomes ParsingException.
 */
private String getCodepagedString(byte[] data, int position, int len, int codepage) throws ParsingException
{
	try
	{
		return removeEndingWhitspaces(ISO8859.getStringCP(data, position, len, (byte) codepage)).trim();
	}
	catch (Exception ex)
	{
		throw new ParsingException("DTCO_PARSING_ERR_CP");
	}
}

/**
 * header decides between a full document with a DTD reference and a bare TechnicalData element.
 * showDataAsStoredInDownload decides between raw seconds and formatted dates.
 */
public String getXmlStream(boolean header, boolean showDataAsStoredInDownload)
{
	// The format uses the default locale and time zone, with a SHORT date and a MEDIUM time.
	DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM);

	XmlStream xmlStream = new XmlStream();
	if (header)
	{
		xmlStream.setDTDPath("", STR_TECHNICAL_DATA, null);
		xmlStream.startDocument();
	}
	xmlStream.startElement(STR_TECHNICAL_DATA, STR_TECHNICAL_DATA, STR_TECHNICAL_DATA, null);

	xmlStream.startElement(STR_VU_IDENTIFICATION, STR_VU_IDENTIFICATION, STR_VU_IDENTIFICATION, null);
	AttributesImplUtf attImpl = new AttributesImplUtf();
	attImpl.addAttribute(STR_MANUFACTURER_NAME, STR_MANUFACTURER_NAME, STR_MANUFACTURER_NAME, "String", manufacturerName);
	attImpl.addAttribute(STR_MANUFACTURER_ADDRESS, STR_MANUFACTURER_ADDRESS, STR_MANUFACTURER_ADDRESS, "String", manufacturerAddress);
	attImpl.addAttribute(STR_VU_PART_NUMBER, STR_VU_PART_NUMBER, STR_VU_PART_NUMBER, "String", vuPartNumber);
	// Serial numbers are written in decimal, and the month-year is written as the MMYY integer, so
	// 0321 appears as "321".
	attImpl.addAttribute(STR_VU_SERIAL_NUMBER, STR_VU_SERIAL_NUMBER, STR_VU_SERIAL_NUMBER, "String", Long.toString(vuSerialNumber));
	attImpl.addAttribute(STR_VU_SERIAL_NUMBER_MONTH, STR_VU_SERIAL_NUMBER_MONTH, STR_VU_SERIAL_NUMBER_MONTH, "String", Integer.toString(vuSerialNumberMonth));
	attImpl.addAttribute(STR_VU_SERIAL_NUMBER_TYPE, STR_VU_SERIAL_NUMBER_TYPE, STR_VU_SERIAL_NUMBER_TYPE, "String", Integer.toString(vuSerialNumberType));
	attImpl.addAttribute(STR_VU_SERIAL_NUMBER_MANUFACTURER, STR_VU_SERIAL_NUMBER_MANUFACTURER, STR_VU_SERIAL_NUMBER_MANUFACTURER, "String", Integer.toString(vuSerialNumberManufacturerCode));
	attImpl.addAttribute(STR_VU_APPROVAL_NUMBER, STR_VU_APPROVAL_NUMBER, STR_VU_APPROVAL_NUMBER, "String", vuApprovalNumber);
	attImpl.addAttribute(STR_VU_SOFTWARE_VERSION, STR_VU_SOFTWARE_VERSION, STR_VU_SOFTWARE_VERSION, "String", vuSoftwareVersion);
	attImpl.addAttribute(STR_VU_SOFT_INSTALLATION_DATE, STR_VU_SOFT_INSTALLATION_DATE, STR_VU_SOFT_INSTALLATION_DATE, "String", formatTime(vuSoftInstallationdate, sdf, showDataAsStoredInDownload));
	attImpl.addAttribute(STR_VU_MANUFACTURING_DATE, STR_VU_MANUFACTURING_DATE, STR_VU_MANUFACTURING_DATE, "String", formatTime(manufacturingDate, sdf, showDataAsStoredInDownload));
	xmlStream.setXmlValues(attImpl);
	xmlStream.endElement(STR_VU_IDENTIFICATION, STR_VU_IDENTIFICATION, STR_VU_IDENTIFICATION);

	xmlStream.startElement(STR_SENSOR_PAIRED, STR_SENSOR_PAIRED, STR_SENSOR_PAIRED, null);
	attImpl = new AttributesImplUtf();
	attImpl.addAttribute(STR_SENSOR_SERIAL_NUMBER, STR_SENSOR_SERIAL_NUMBER, STR_SENSOR_SERIAL_NUMBER, "String", Long.toString(sensorSerialNumber));
	attImpl.addAttribute(STR_SENSOR_SERIAL_NUMBER_MONTH, STR_SENSOR_SERIAL_NUMBER_MONTH, STR_SENSOR_SERIAL_NUMBER_MONTH, "String", Integer.toString(sensorSerialNumberMonth));
	attImpl.addAttribute(STR_SENSOR_SERIAL_NUMBER_TYPE, STR_SENSOR_SERIAL_NUMBER_TYPE, STR_SENSOR_SERIAL_NUMBER_TYPE, "String", Integer.toString(sensorSerialNumberType));
	attImpl.addAttribute(STR_SENSOR_SERIAL_NUMBER_MANUFACTURER, STR_SENSOR_SERIAL_NUMBER_MANUFACTURER, STR_SENSOR_SERIAL_NUMBER_MANUFACTURER, "String", Integer.toString(sensorSerialNumberManufacturerCode));
	attImpl.addAttribute(STR_SENSOR_APPROVAL_NUMBER, STR_SENSOR_APPROVAL_NUMBER, STR_SENSOR_APPROVAL_NUMBER, "String", sensorApprovalNumber);
	attImpl.addAttribute(STR_SENSOR_PAIRING_DATE, STR_SENSOR_PAIRING_DATE, STR_SENSOR_PAIRING_DATE, "String", formatTime(sensorPairingDate, sdf, showDataAsStoredInDownload));
	xmlStream.setXmlValues(attImpl);
	xmlStream.endElement(STR_SENSOR_PAIRED, STR_SENSOR_PAIRED, STR_SENSOR_PAIRED);

	xmlStream.startElement(STR_VU_CALIBRATION_DATA, STR_VU_CALIBRATION_DATA, STR_VU_CALIBRATION_DATA, null);
	// The count comes from the array length, which equals the parsed count byte.
	xmlStream.setValueStart(Integer.toString(calibrationRecords.length), STR_NO_OF_CALIBRATION_RECORDS);
	xmlStream.setValueEnd("", STR_NO_OF_CALIBRATION_RECORDS);
	for (int i = 0; i < calibrationRecords.length; i++)
	{
		xmlStream.startElement(STR_VU_CALIBRATION_RECORD, STR_VU_CALIBRATION_RECORD, STR_VU_CALIBRATION_RECORD, null);
		// Each record supplies its own attributes, passing on the same raw-or-formatted choice.
		xmlStream.setXmlValues(calibrationRecords[i].getAttributes(showDataAsStoredInDownload));
		xmlStream.endElement(STR_VU_CALIBRATION_RECORD, STR_VU_CALIBRATION_RECORD, STR_VU_CALIBRATION_RECORD);
	}
	xmlStream.endElement(STR_VU_CALIBRATION_DATA, STR_VU_CALIBRATION_DATA, STR_VU_CALIBRATION_DATA);

	// The first element of the separateString result becomes the signature element text.
	xmlStream.setValueStart(Convert.separateString(signature, signature.length * 2)[0], STR_SIGNATURE);
	xmlStream.setValueEnd("", STR_SIGNATURE);

	xmlStream.endElement(STR_TECHNICAL_DATA, STR_TECHNICAL_DATA, STR_TECHNICAL_DATA);
	if (header) xmlStream.endDocument();
	return xmlStream.getXmlString();
}

private String formatTime(long timeReal, DateFormat sdf, boolean showDataAsStoredInDownload)
{
	// Example: 3600 becomes "3600" in raw mode. Otherwise it becomes new Date(3600000), which is 1
	// Jan 1970 01:00 UTC, shown in the default time zone.
	return showDataAsStoredInDownload ? Long.toString(timeReal) : sdf.format(new Date(timeReal * 1000L));
}

/////////////////////////////////////////////////////////////////////
// Getter
/////////////////////////////////////////////////////////////////////
public String getManufacturerName() {
	return manufacturerName;
}

public String getManufacturerAddress() {
	return manufacturerAddress;
}

public String getVuPartNumber() {
	return vuPartNumber;
}

public long getVuSerialNumber() {
	return vuSerialNumber;
}

/**
 * @return month and year of the VU serial number as four digit number MMYY
 */
public int getVuSerialNumberMonth() {
	// A leading zero of the month is lost in the int, so March is 3YY rather than 03YY.
	return vuSerialNumberMonth;
}

public int getVuSerialNumberType() {
	return vuSerialNumberType;
}

public int getVuSerialNumberManufacturerCode() {
	return vuSerialNumberManufacturerCode;
}

public String getVuApprovalNumber() {
	return vuApprovalNumber;
}

public String getVuSoftwareVersion() {
	return vuSoftwareVersion;
}

public long getVuSoftInstallationdate() {
	return vuSoftInstallationdate;
}

public long getManufacturingDate() {
	return manufacturingDate;
}

public long getSensorSerialNumber() {
	return sensorSerialNumber;
}

/**
 * @return month and year of the sensor serial number as four digit number MMYY
 */
public int getSensorSerialNumberMonth() {
	return sensorSerialNumberMonth;
}

public int getSensorSerialNumberType() {
	return sensorSerialNumberType;
}

public int getSensorSerialNumberManufacturerCode() {
	return sensorSerialNumberManufacturerCode;
}

public String getSensorApprovalNumber() {
	return sensorApprovalNumber;
}

/**
 * @return the date of the first pairing of the sensor
 */
public long getSensorPairingDate() {
	return sensorPairingDate;
}

public int getNoOfCalibrationRecords() {
	// Ranges from 0 to 255 after parsing and is 0 before.
	return calibrationRecords.length;
}

public CalibrationRecord[] getCalibrationRecords() {
	// Returns the array held by this block, which the next parseData call replaces.
	return calibrationRecords;
}

}
