/*
 * Parses one 98-byte record of a time adjustment made by a workshop and turns it into XML
 * attributes. parseData uses the same state machine as the other event records: each state reads
 * one field at position, and position then moves by that field's dataLen entry. The workshop name
 * and address are decoded with a codepage byte that the state order reads just before each of
 * them. getAttributes exports the values from the last parse.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * Zeiteinstellung ausserhalb einer Kalibrierung (VuTimeAdjustmentRecord, 98 Bytes).
 *
 */
public class VuTimeAdjustmentRecord {
	/**
	 * State numbers in record order; each indexes dataLen, and ID_END (9) stops the loop.
	 */
	private static final int ID_OLD_TIME_VALUE = 0;
	private static final int ID_NEW_TIME_VALUE = ID_OLD_TIME_VALUE + 1;
	private static final int ID_WORKSHOP_NAME_CODEPAGE = ID_NEW_TIME_VALUE + 1;
	private static final int ID_WORKSHOP_NAME = ID_WORKSHOP_NAME_CODEPAGE + 1;
	private static final int ID_WORKSHOP_ADDRESS_CODEPAGE = ID_WORKSHOP_NAME + 1;
	private static final int ID_WORKSHOP_ADDRESS = ID_WORKSHOP_ADDRESS_CODEPAGE + 1;
	private static final int ID_CARD_TYPE = ID_WORKSHOP_ADDRESS + 1;
	private static final int ID_CARD_ISSUING_MEMBERSTATE = ID_CARD_TYPE + 1;
	private static final int ID_CARD_NUMBER = ID_CARD_ISSUING_MEMBERSTATE + 1;
	private static final int ID_END = ID_CARD_NUMBER + 1;
	/**
	 * Sum of dataLen: 4+4+1+35+1+35+1+1+16 = 98.
	 */
	private static final int EXPECTED_DATASIZE = 98;

	private static final String STR_OLD_TIME_VALUE = "OldTimeValue";
	private static final String STR_NEW_TIME_VALUE = "NewTimeValue";
	private static final String STR_WORKSHOP_NAME = "WorkshopName";
	private static final String STR_WORKSHOP_ADDRESS = "WorkshopAddress";
	private static final String STR_CARD_TYPE = "EquipmentType";
	private static final String STR_CARD_ISSUING_MEMBERSTATE = "WorkshopCardIssuingMemberState";
	private static final String STR_CARD_NUMBER = "WorkshopCardNumber";

	/** Die einzelnen Feldlaengen */
	private static final int[] dataLen = new int[] { 4,4,1,35,1,35,1,1,16,0 };

	private long oldTimeValue = 0;
	private long newTimeValue = 0;
	private int workshopNameCodepage = 0;
	private String workshopName = "";
	private int workshopAddressCodepage = 0;
	private String workshopAddres = "";
	private int cardType = 0;
	private int cardIssuingMemberState = 0;
	private String fullDriverIdentification = "";

	/**
	 * Returns start + 98, the index just past the record.
	 */
	public int parseData(byte[] data, int start) throws ParsingException {
		int state = 0;
		int oldState = state;
		int position = start;

		// A null array, or fewer than 98 bytes from start, fails before any field is touched, so
		// no case can read past the array.
		if ((data == null) || (data.length < start + EXPECTED_DATASIZE)) throw new ParsingException("DATASIZE_MISMATCH");

		while (state != ID_END) {
			oldState = state;
			switch (state) {
			case ID_OLD_TIME_VALUE:
				oldTimeValue = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_NEW_TIME_VALUE;
				break;
			case ID_NEW_TIME_VALUE:
				newTimeValue = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_WORKSHOP_NAME_CODEPAGE;
				break;
			case ID_WORKSHOP_NAME_CODEPAGE:
				workshopNameCodepage = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_WORKSHOP_NAME;
				break;
			// The codepage read in the previous state decodes the 35 name bytes; swapping the two
			// states would decode with the old codepage value.
			case ID_WORKSHOP_NAME:
				workshopName = getCodepagedString(data, position, dataLen[state], workshopNameCodepage);
				state = ID_WORKSHOP_ADDRESS_CODEPAGE;
				break;
			case ID_WORKSHOP_ADDRESS_CODEPAGE:
				workshopAddressCodepage = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_WORKSHOP_ADDRESS;
				break;
			case ID_WORKSHOP_ADDRESS:
				workshopAddres = getCodepagedString(data, position, dataLen[state], workshopAddressCodepage);
				state = ID_CARD_TYPE;
				break;
			case ID_CARD_TYPE:
				cardType = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CARD_ISSUING_MEMBERSTATE;
				break;
			case ID_CARD_ISSUING_MEMBERSTATE:
				cardIssuingMemberState = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CARD_NUMBER;
				break;
			case ID_CARD_NUMBER:
				fullDriverIdentification = (new String(data, position, dataLen[state]).trim());
				state = ID_END;
				break;
			}
			// With start 0 the fields begin at 0, 4, 8, 9, 44, 45, 80, 81 and 82, leaving position
			// at 98.
			position += dataLen[oldState];
		}
		return position;
	}

	/**
	 * Decodes len bytes through ISO8859.getStringCP with the codepage narrowed to a byte, strips
	 * trailing whitespace and trims. Any exception becomes ParsingException "DTCO_PARSING_ERR_CP",
	 * so parseData stops with the fields read before it already set.
	 */
	private String getCodepagedString(byte[] data, int position, int len, int codepage) throws ParsingException {
		try {
			return Convert.removeEndingWhitspaces(ISO8859.getStringCP(data, position, len, (byte) codepage)).trim();
		} catch (Exception ex) {
			throw new ParsingException("DTCO_PARSING_ERR_CP");
		}
	}

	public long getOldTimeValue() {
		return oldTimeValue;
	}

	public long getNewTimeValue() {
		return newTimeValue;
	}

	public String getWorkshopName() {
		return workshopName;
	}

	public String getWorkshopAddres() {
		return workshopAddres;
	}

	public int getCardIssuingMemberState() {
		return cardIssuingMemberState;
	}

	public String getFullDriverIdentification() {
		return fullDriverIdentification;
	}

	public Attributes getAttributes(boolean showDataAsStoredInDownload) {
		DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM);
		AttributesImplUtf attImpl = new AttributesImplUtf();

		// Raw mode writes the stored numbers; otherwise they are taken as Unix-epoch seconds,
		// multiplied by 1000 and formatted in the default locale.
		if (showDataAsStoredInDownload) {
			attImpl.addAttribute(STR_OLD_TIME_VALUE, STR_OLD_TIME_VALUE, STR_OLD_TIME_VALUE, "String", Long.toString(oldTimeValue));
			attImpl.addAttribute(STR_NEW_TIME_VALUE, STR_NEW_TIME_VALUE, STR_NEW_TIME_VALUE, "String", Long.toString(newTimeValue));
		} else {
			attImpl.addAttribute(STR_OLD_TIME_VALUE, STR_OLD_TIME_VALUE, STR_OLD_TIME_VALUE, "String", sdf.format(new Date(oldTimeValue * 1000)));
			attImpl.addAttribute(STR_NEW_TIME_VALUE, STR_NEW_TIME_VALUE, STR_NEW_TIME_VALUE, "String", sdf.format(new Date(newTimeValue * 1000)));
		}
		// Only the decoded strings are exported; the codepage bytes and the card type getter-less
		// fields appear nowhere else.
		attImpl.addAttribute(STR_WORKSHOP_NAME, STR_WORKSHOP_NAME, STR_WORKSHOP_NAME, "String", workshopName);
		attImpl.addAttribute(STR_WORKSHOP_ADDRESS, STR_WORKSHOP_ADDRESS, STR_WORKSHOP_ADDRESS, "String", workshopAddres);
		attImpl.addAttribute(STR_CARD_TYPE, STR_CARD_TYPE, STR_CARD_TYPE, "String", Integer.toString(cardType));
		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE, STR_CARD_ISSUING_MEMBERSTATE, STR_CARD_ISSUING_MEMBERSTATE, "String", Integer.toString(cardIssuingMemberState));
		attImpl.addAttribute(STR_CARD_NUMBER, STR_CARD_NUMBER, STR_CARD_NUMBER, "String", fullDriverIdentification);

		return attImpl;
	}
}
