/*
 * Parses one 31-byte overspeeding event record out of a byte array and turns it into XML
 * attributes. parseData runs a small state machine: each state reads one field at position and
 * names the next field, and position then moves by the length of the field just read.
 * getAttributes turns the values from the last parseData call into SAX Attributes. Before any
 * parse the fields hold 0 or "".
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * Geschwindigkeitsueberschreitung (VuOverSpeedingEventRecord, 31 Bytes).
 *
 */
public class VuOverSpeedingEventRecord {
	/**
	 * State numbers, one per field in the order the fields lie in the record. Each also indexes
	 * dataLen for that field's length, and ID_END (10) stops the loop.
	 */
	private static final int ID_EVENT_TYPE = 0;
	private static final int ID_EVENT_RECORD_PURPOSE = ID_EVENT_TYPE + 1;
	private static final int ID_BEGIN_TIME = ID_EVENT_RECORD_PURPOSE + 1;
	private static final int ID_END_TIME = ID_BEGIN_TIME + 1;
	private static final int ID_MAX_SPEED_VALUE = ID_END_TIME + 1;
	private static final int ID_AVERAGE_SPEED_VALUE = ID_MAX_SPEED_VALUE + 1;
	private static final int ID_CARD_TYPE_DRIVER_SLOT_BEGIN = ID_AVERAGE_SPEED_VALUE + 1;
	private static final int ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_BEGIN = ID_CARD_TYPE_DRIVER_SLOT_BEGIN + 1;
	private static final int ID_CARD_NUMBER_DRIVER_SLOT_BEGIN = ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_BEGIN + 1;
	private static final int ID_SIMILAR_EVENTS_NUMBER = ID_CARD_NUMBER_DRIVER_SLOT_BEGIN + 1;
	private static final int ID_END = ID_SIMILAR_EVENTS_NUMBER + 1;
	/**
	 * Sum of dataLen: 1+1+4+4+1+1+1+1+16+1 = 31.
	 */
	private static final int EXPECTED_DATASIZE = 31;

	private static final String STR_EVENT_TYPE = "EventType";
	private static final String STR_EVENT_RECORD_PURPOSE = "EventRecordPurpose";
	private static final String STR_EVENT_BEGIN_TIME = "EventBeginTime";
	private static final String STR_EVENT_END_TIME = "EventEndTime";
	private static final String STR_MAX_SPEED_VALUE = "MaxSpeedValue";
	private static final String STR_AVERAGE_SPEED_VALUE = "AverageSpeedValue";
	private static final String STR_CARD_TYPE_DRIVER_BEGIN = "EquipmentTypeDriverSlotBegin";
	private static final String STR_CARD_ISSUING_MEMBERSTATE_DRIVER_BEGIN = "CardIssuingMemberStateDriverSlotBegin";
	private static final String STR_CARD_NUMBER_DRIVER_BEGIN = "CardNumberDriverSlotBegin";
	private static final String STR_SIMILAR_EVENTS_NUMBER = "SimilarEventsNumber";

	/** Die einzelnen Feldlaengen */
	private static final int[] dataLen = new int[] { 1,1,4,4,1,1,1,1,16,1,0 };

	private int eventType = 0;
	private int eventRecordPurpose = 0;
	private long eventBeginTime = 0;
	private long eventEndTime = 0;
	private int maxSpeedValue = 0;
	private int averageSpeedValue = 0;
	private int cardTypeDriverSlotBegin = 0;
	private int cardIssuingMemberstateDriverSlotBegin = 0;
	private String fullCardIdentificationDriverSlotBegin = "";
	private int similarEventNumber = 0;

	/**
	 * Reads the record starting at data[start] and returns start + 31, the index just after it, so
	 * records can be read one after another; start 100 returns 131.
	 */
	public int parseData(byte[] data, int start) throws ParsingException {
		int state = 0;
		int oldState = state;
		int position = start;

		// The whole length is checked up front, so no case below can index past the array. A null
		// array, or fewer than 31 bytes from start, fails with DATASIZE_MISMATCH before any field
		// changes.
		if ((data == null) || (data.length < start + EXPECTED_DATASIZE)) throw new ParsingException("DATASIZE_MISMATCH");

		while (state != ID_END) {
			// oldState keeps the field being read, because state already names the next field when
			// position is advanced by the field's length.
			oldState = state;
			switch (state) {
			case ID_EVENT_TYPE:
				eventType = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_EVENT_RECORD_PURPOSE;
				break;
			case ID_EVENT_RECORD_PURPOSE:
				eventRecordPurpose = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_BEGIN_TIME;
				break;
			case ID_BEGIN_TIME:
				// Four bytes are read as an unsigned number through Convert; getAttributes treats
				// this as seconds.
				eventBeginTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_END_TIME;
				break;
			case ID_END_TIME:
				eventEndTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
				state = ID_MAX_SPEED_VALUE;
				break;
			case ID_MAX_SPEED_VALUE:
				maxSpeedValue = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_AVERAGE_SPEED_VALUE;
				break;
			case ID_AVERAGE_SPEED_VALUE:
				averageSpeedValue = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CARD_TYPE_DRIVER_SLOT_BEGIN;
				break;
			case ID_CARD_TYPE_DRIVER_SLOT_BEGIN:
				cardTypeDriverSlotBegin = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_BEGIN;
				break;
			case ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_BEGIN:
				cardIssuingMemberstateDriverSlotBegin = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CARD_NUMBER_DRIVER_SLOT_BEGIN;
				break;
			case ID_CARD_NUMBER_DRIVER_SLOT_BEGIN:
				// The 16 bytes become a String in the platform's default charset, and trim() drops
				// leading and trailing spaces and control characters.
				fullCardIdentificationDriverSlotBegin = (new String(data, position, dataLen[state]).trim());
				state = ID_SIMILAR_EVENTS_NUMBER;
				break;
			case ID_SIMILAR_EVENTS_NUMBER:
				similarEventNumber = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_END;
				break;
			}
			// With start 0 the begin time is read at 2, the end time at 6, the card number at 14
			// and the similar-events count at 30, which leaves position at 31.
			position += dataLen[oldState];
		}
		return position;
	}

	public int getEventType() {
		return eventType;
	}

	public long getEventBeginTime() {
		return eventBeginTime;
	}

	public long getEventEndTime() {
		return eventEndTime;
	}

	public int getMaxSpeedValue() {
		return maxSpeedValue;
	}

	public int getAverageSpeedValue() {
		return averageSpeedValue;
	}

	public int getCardIssuingMemberstateDriverSlotBegin() {
		return cardIssuingMemberstateDriverSlotBegin;
	}

	public String getFullCardIdentificationDriverSlotBegin() {
		return fullCardIdentificationDriverSlotBegin;
	}

	public int getSimilarEventNumber() {
		return similarEventNumber;
	}

	/**
	 * With showDataAsStoredInDownload the times are written as raw numbers. Otherwise they are
	 * taken as Unix-epoch seconds, multiplied by 1000 for Date and formatted in the default
	 * locale's short date, medium time style.
	 */
	public Attributes getAttributes(boolean showDataAsStoredInDownload) {
		DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM);
		AttributesImplUtf attImpl = new AttributesImplUtf();

		// Each attribute uses its name as URI, local and qualified name, with the type "String";
		// numeric fields are written in decimal.
		attImpl.addAttribute(STR_EVENT_TYPE, STR_EVENT_TYPE, STR_EVENT_TYPE, "String", Integer.toString(eventType));
		attImpl.addAttribute(STR_EVENT_RECORD_PURPOSE, STR_EVENT_RECORD_PURPOSE, STR_EVENT_RECORD_PURPOSE, "String", Integer.toString(eventRecordPurpose));
		if (showDataAsStoredInDownload) {
			attImpl.addAttribute(STR_EVENT_BEGIN_TIME, STR_EVENT_BEGIN_TIME, STR_EVENT_BEGIN_TIME, "String", Long.toString(eventBeginTime));
			attImpl.addAttribute(STR_EVENT_END_TIME, STR_EVENT_END_TIME, STR_EVENT_END_TIME, "String", Long.toString(eventEndTime));
		} else {
			attImpl.addAttribute(STR_EVENT_BEGIN_TIME, STR_EVENT_BEGIN_TIME, STR_EVENT_BEGIN_TIME, "String", sdf.format(new Date(eventBeginTime * 1000)));
			attImpl.addAttribute(STR_EVENT_END_TIME, STR_EVENT_END_TIME, STR_EVENT_END_TIME, "String", sdf.format(new Date(eventEndTime * 1000)));
		}
		attImpl.addAttribute(STR_MAX_SPEED_VALUE, STR_MAX_SPEED_VALUE, STR_MAX_SPEED_VALUE, "String", Integer.toString(maxSpeedValue));
		attImpl.addAttribute(STR_AVERAGE_SPEED_VALUE, STR_AVERAGE_SPEED_VALUE, STR_AVERAGE_SPEED_VALUE, "String", Integer.toString(averageSpeedValue));
		attImpl.addAttribute(STR_CARD_TYPE_DRIVER_BEGIN, STR_CARD_TYPE_DRIVER_BEGIN, STR_CARD_TYPE_DRIVER_BEGIN, "String", Integer.toString(cardTypeDriverSlotBegin));
		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE_DRIVER_BEGIN, STR_CARD_ISSUING_MEMBERSTATE_DRIVER_BEGIN, STR_CARD_ISSUING_MEMBERSTATE_DRIVER_BEGIN, "String", Integer.toString(cardIssuingMemberstateDriverSlotBegin));
		// The card number is written as the trimmed string from parseData, so it is "" if no
		// record was parsed.
		attImpl.addAttribute(STR_CARD_NUMBER_DRIVER_BEGIN, STR_CARD_NUMBER_DRIVER_BEGIN, STR_CARD_NUMBER_DRIVER_BEGIN, "String", fullCardIdentificationDriverSlotBegin);
		attImpl.addAttribute(STR_SIMILAR_EVENTS_NUMBER, STR_SIMILAR_EVENTS_NUMBER, STR_SIMILAR_EVENTS_NUMBER, "String", Integer.toString(similarEventNumber));

		return attImpl;
	}
}
