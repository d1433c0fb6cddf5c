/*
 * Decodes one fixed 82-byte event or fault record from a byte array into fields and renders them
 * as XML attributes. parseData runs a state machine whose state doubles as an index into dataLen.
 * Each step reads one field at the current position and then advances by that field's length.
 * After all sixteen fields the state reaches ID_END and the offset just past the record is
 * returned. The getters and getAttributes report only what the last parseData call stored, or the
 * zero and empty defaults set by the constructor. VuEventRecord extends the layout with one extra
 * byte, while VuFaultRecord keeps it unchanged.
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
 * Gemeinsame Auswertung von Ereignis- und Fehlerdatensaetzen.
 *
 */
class EventsAndFaults {
	/**
	 * Field identifiers in record order, numbered 0 to 15. Each value is both a parser state and
	 * an index into dataLen, so inserting or reordering a field means changing this chain, the
	 * length table and the switch in parseData together.
	 */
	protected static final int ID_EVENT_FAULT_TYPE = 0;
	protected static final int ID_EVENT_FAULT_RECORD_PURPOSE = ID_EVENT_FAULT_TYPE + 1;
	protected static final int ID_BEGIN_TIME = ID_EVENT_FAULT_RECORD_PURPOSE + 1;
	protected static final int ID_END_TIME = ID_BEGIN_TIME + 1;
	protected static final int ID_CARD_TYPE_DRIVER_SLOT_BEGIN = ID_END_TIME + 1;
	protected static final int ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_BEGIN = ID_CARD_TYPE_DRIVER_SLOT_BEGIN + 1;
	protected static final int ID_CARD_NUMBER_DRIVER_SLOT_BEGIN = ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_BEGIN + 1;
	protected static final int ID_CARD_TYPE_CODRIVER_SLOT_BEGIN = ID_CARD_NUMBER_DRIVER_SLOT_BEGIN + 1;
	protected static final int ID_CARD_ISSUING_MEMBERSTATE_CODRIVER_SLOT_BEGIN = ID_CARD_TYPE_CODRIVER_SLOT_BEGIN + 1;
	protected static final int ID_CARD_NUMBER_CODRIVER_SLOT_BEGIN = ID_CARD_ISSUING_MEMBERSTATE_CODRIVER_SLOT_BEGIN + 1;
	protected static final int ID_CARD_TYPE_DRIVER_SLOT_END = ID_CARD_NUMBER_CODRIVER_SLOT_BEGIN + 1;
	protected static final int ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_END = ID_CARD_TYPE_DRIVER_SLOT_END + 1;
	protected static final int ID_CARD_NUMBER_DRIVER_SLOT_END = ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_END + 1;
	protected static final int ID_CARD_TYPE_CODRIVER_SLOT_END = ID_CARD_NUMBER_DRIVER_SLOT_END + 1;
	protected static final int ID_CARD_ISSUING_MEMBERSTATE_CODRIVER_SLOT_END = ID_CARD_TYPE_CODRIVER_SLOT_END + 1;
	protected static final int ID_CARD_NUMBER_CODRIVER_SLOT_END = ID_CARD_ISSUING_MEMBERSTATE_CODRIVER_SLOT_END + 1;
	/**
	 * Terminal state of the parser; it also indexes the trailing 0 in dataLen.
	 */
	protected static final int ID_END = ID_CARD_NUMBER_CODRIVER_SLOT_END + 1;
	/**
	 * Sum of the field lengths: type, purpose and the two times give 1+1+4+4 = 10, and four card
	 * blocks of 1+1+16 bytes add 72, so 82 in all. parseData rejects input with fewer bytes left
	 * after start.
	 */
	protected static final int MIN_EXPECTED_DATASIZE = 82;

	/**
	 * Attribute names emitted by getAttributes; each name is passed as URI, local name and
	 * qualified name at once.
	 */
	private static final String STR_EVENT_FAULT_TYPE = "EventFaultType";
	private static final String STR_EVENT_FAULT_RECORD = "EventFaultRecordPurpose";
	private static final String STR_EVENT_FAULT_BEGIN_TIME = "EventFaultBeginTime";
	private static final String STR_EVENT_FAULT_END_TIME = "EventFaultEndTime";
	private static final String STR_CARD_ISSUING_MEMBERSTATE_DRIVER_BEGIN = "CardIssuingMemberStateDriverSlotBegin";
	private static final String STR_CARD_TYPE_DRIVER_BEGIN = "EquipmentTypeDriverSlotBegin";
	private static final String STR_CARD_NUMBER_DRIVER_BEGIN = "CardNumberDriverSlotBegin";
	private static final String STR_CARD_ISSUING_MEMBERSTATE_CODRIVER_BEGIN = "CardIssuingMemberStateCodriverSlotBegin";
	private static final String STR_CARD_TYPE_CODRIVER_BEGIN = "EquipmentTypeCodriverSlotBegin";
	private static final String STR_CARD_NUMBER_CODRIVER_BEGIN = "CardNumberCodriverSlotBegin";
	private static final String STR_CARD_ISSUING_MEMBERSTATE_DRIVER_END = "CardIssuingMemberStateDriverSlotEnd";
	private static final String STR_CARD_TYPE_DRIVER_END = "EquipmentTypeDriverSlotEnd";
	private static final String STR_CARD_NUMBER_DRIVER_END = "CardNumberDriverSlotEnd";
	private static final String STR_CARD_ISSUING_MEMBERSTATE_CODRIVER_END = "CardIssuingMemberCodriverSlotEnd";
	private static final String STR_CARD_TYPE_CODRIVER_END = "EquipmentTypeCodriverSlotEnd";
	private static final String STR_CARD_NUMBER_CODRIVER_END = "CardNumberCodriverSlotEnd";
	
	/** Die einzelnen Feldlaengen */
	protected static final int[] dataLen = new int[] { 1,1,4,4,1,1,16,1,1,16,1,1,16,1,1,16,0 };

	
	
	/**
	 * Decoded field values, written by parseData and read back by the getters and getAttributes.
	 * Each byte-sized field comes from a single byte and each time from four bytes.
	 */
	protected int eventFaultType;
	protected int eventFaultRecordPurpose;
	protected long eventFaultBeginTime;
	protected long eventFaultEndTime;
	protected int cardIssuingMemberstateDriverSlotBegin;
	protected int cardTypeDriverSlotBegin;
	/**
	 * Card numbers are 16-byte text fields, and trim strips leading and trailing characters up to
	 * U+0020, so NUL or space padding disappears.
	 */
	protected String fullCardIdentificationDriverSlotBegin;
	protected int cardIssuingMemberstateCodriverSlotBegin;
	protected int cardTypeCodriverSlotBegin;
	protected String fullCardIdentificationCodriverSlotBegin;
	protected int cardIssuingMemberstateDriverSlotEnd;
	protected int cardTypeDriverSlotEnd;
	protected String fullCardIdentificationDriverSlotEnd;
	protected int cardIssuingMemberstateCodriverSlotEnd;
	protected int cardTypeCodriverSlotEnd;
	protected String fullCardIdentificationCodriverSlotEnd;
	
	/**
	 * Starts every card number as the empty string rather than null, so getAttributes can run
	 * before any parse without passing null values.
	 */
	public EventsAndFaults() {
		eventFaultType = 0;
		eventFaultRecordPurpose = 0;
		eventFaultBeginTime = 0;
		eventFaultEndTime = 0;
		cardIssuingMemberstateDriverSlotBegin = 0;
		cardTypeDriverSlotBegin = 0;
		fullCardIdentificationDriverSlotBegin = "";
		cardIssuingMemberstateCodriverSlotBegin = 0;
		cardTypeCodriverSlotBegin = 0;
		fullCardIdentificationCodriverSlotBegin = "";
		cardIssuingMemberstateDriverSlotEnd = 0;
		cardTypeDriverSlotEnd = 0;
		fullCardIdentificationDriverSlotEnd = "";
		cardIssuingMemberstateCodriverSlotEnd = 0;
		cardTypeCodriverSlotEnd = 0;
		fullCardIdentificationCodriverSlotEnd = "";	
	}

	/**
	 * Parses one record beginning at data[start] and returns the offset of the first byte after
	 * it, start + 82 for a complete record, so a caller can chain records by feeding the result
	 * back as the next start. Throws ParsingException with DATASIZE_MISMATCH when data is null or
	 * fewer than 82 bytes remain. Values from an earlier call are overwritten in place.
	 */
	public int parseData(byte[] data, int start) throws ParsingException {
		// oldState remembers which field was just read, because state has already moved on to the
		// next field by the time the position is advanced.
		int state = 0;
		int oldState = state;

	    int position = start;
	    int retVal = 0;
	    // Checking the full length up front keeps every array read and String construction below
	    // inside the buffer, since the last read ends exactly at start + 82.
	    if ((data == null) || (data.length - start < MIN_EXPECTED_DATASIZE)) throw new ParsingException("DATASIZE_MISMATCH");

	    // With 82 bytes guaranteed, the loop ends through ID_END; the length test would stop it
	    // only if the position ran past the buffer.
	    while((state != ID_END) && (position < data.length)){
	    	oldState = state;
		    switch (state) {
		    case ID_EVENT_FAULT_TYPE:
		    	eventFaultType = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_EVENT_FAULT_RECORD_PURPOSE;
		    	break;
		    case ID_EVENT_FAULT_RECORD_PURPOSE:
		    	eventFaultRecordPurpose = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_BEGIN_TIME;	
		    	break;
		    case ID_BEGIN_TIME:
		    	// Four bytes decoded as one unsigned value; getAttributes treats it as seconds
		    	// since 1970.
		    	eventFaultBeginTime = Convert.convertUnsignedByteArrayToLong(data,position,dataLen[state]);
		    	state = ID_END_TIME;
		    	break;
		    case ID_END_TIME:
		    	eventFaultEndTime = Convert.convertUnsignedByteArrayToLong(data,position,dataLen[state]);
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
		    	// Decodes the 16 bytes with the platform default charset, so non-ASCII content can
		    	// read differently on different systems.
		    	fullCardIdentificationDriverSlotBegin = (new String(data,position,dataLen[state]).trim());
		    	state = ID_CARD_TYPE_CODRIVER_SLOT_BEGIN;
		    	break;
		    case ID_CARD_TYPE_CODRIVER_SLOT_BEGIN:
		    	cardTypeCodriverSlotBegin = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_CARD_ISSUING_MEMBERSTATE_CODRIVER_SLOT_BEGIN;
		    	break;
		    case ID_CARD_ISSUING_MEMBERSTATE_CODRIVER_SLOT_BEGIN:
		    	cardIssuingMemberstateCodriverSlotBegin = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_CARD_NUMBER_CODRIVER_SLOT_BEGIN;
		    	break;
		    case ID_CARD_NUMBER_CODRIVER_SLOT_BEGIN:
		    	fullCardIdentificationCodriverSlotBegin = (new String(data,position,dataLen[state]).trim());
		    	state = ID_CARD_TYPE_DRIVER_SLOT_END;
		    	break;
		    case ID_CARD_TYPE_DRIVER_SLOT_END:
		    	cardTypeDriverSlotEnd = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_END;
		    	break;
		    case ID_CARD_ISSUING_MEMBERSTATE_DRIVER_SLOT_END:
		    	cardIssuingMemberstateDriverSlotEnd = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_CARD_NUMBER_DRIVER_SLOT_END;
		    	break;
		    case ID_CARD_NUMBER_DRIVER_SLOT_END:
		    	fullCardIdentificationDriverSlotEnd = (new String(data,position,dataLen[state]).trim());
		    	state = ID_CARD_TYPE_CODRIVER_SLOT_END;
		    	break;
		    case ID_CARD_TYPE_CODRIVER_SLOT_END:
		    	cardTypeCodriverSlotEnd = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_CARD_ISSUING_MEMBERSTATE_CODRIVER_SLOT_END;
		    	break;
		    case ID_CARD_ISSUING_MEMBERSTATE_CODRIVER_SLOT_END:
		    	cardIssuingMemberstateCodriverSlotEnd = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_CARD_NUMBER_CODRIVER_SLOT_END;
		    	break;
		    case ID_CARD_NUMBER_CODRIVER_SLOT_END:
		    	fullCardIdentificationCodriverSlotEnd = (new String(data,position,dataLen[state]).trim());
		    	state = ID_END;
		    	break;
		    }

	    	// Advances by the length of the field just read. For example, after the begin time at
	    	// start+2 the position becomes start+6, and after the last card number it lands on
	    	// start+82.
	    	position += dataLen[oldState];
	    }
	    // For a complete record this equals start + 82.
	    return(position);
	}

	
	public int getEventFaultType() {
		return eventFaultType;
	}

	public int getEventFaultRecordPurpose() {
		return eventFaultRecordPurpose;
	}

	/**
	 * Raw stored value, not converted to milliseconds.
	 */
	public long getEventFaultBeginTime() {
		return eventFaultBeginTime;
	}

	public long getEventFaultEndTime() {
		return eventFaultEndTime;
	}

	public int getCardIssuingMemberstateDriverSlotBegin() {
		return cardIssuingMemberstateDriverSlotBegin;
	}

	public int getCardTypeDriverSlotBegin() {
		return cardTypeDriverSlotBegin;
	}

	public String getFullCardIdentificationDriverSlotBegin() {
		return fullCardIdentificationDriverSlotBegin;
	}

	public int getCardIssuingMemberstateCodriverSlotBegin() {
		return cardIssuingMemberstateCodriverSlotBegin;
	}

	public int getCardTypeCodriverSlotBegin() {
		return cardTypeCodriverSlotBegin;
	}

	public String getFullCardIdentificationCodriverSlotBegin() {
		return fullCardIdentificationCodriverSlotBegin;
	}

	public int getCardIssuingMemberstateDriverSlotEnd() {
		return cardIssuingMemberstateDriverSlotEnd;
	}

	public int getCardTypeDriverSlotEnd() {
		return cardTypeDriverSlotEnd;
	}

	public String getFullCardIdentificationDriverSlotEnd() {
		return fullCardIdentificationDriverSlotEnd;
	}

	public int getCardIssuingMemberstateCodriverSlotEnd() {
		return cardIssuingMemberstateCodriverSlotEnd;
	}

	public int getCardTypeCodriverSlotEnd() {
		return cardTypeCodriverSlotEnd;
	}

	public String getFullCardIdentificationCodriverSlotEnd() {
		return fullCardIdentificationCodriverSlotEnd;
	}
	
	/**
	 * Builds one attribute per field. With showDataAsStoredInDownload the two times are the raw
	 * numbers; otherwise they become formatted dates. Each card block is emitted as member state,
	 * then card type, then number, which is not the byte order inside the record.
	 */
	public Attributes getAttributes(boolean showDataAsStoredInDownload) {

	    // Short date with medium time in the default locale and time zone, so the text output
	    // depends on the machine it runs on.
	    DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,SimpleDateFormat.MEDIUM);

		AttributesImplUtf attImpl = new AttributesImplUtf();

		attImpl.addAttribute(STR_EVENT_FAULT_TYPE, STR_EVENT_FAULT_TYPE, STR_EVENT_FAULT_TYPE, "String", Integer.toString(eventFaultType));
		attImpl.addAttribute(STR_EVENT_FAULT_RECORD, STR_EVENT_FAULT_RECORD, STR_EVENT_FAULT_RECORD, "String", Integer.toString(eventFaultRecordPurpose));

		if (showDataAsStoredInDownload == true) {
			attImpl.addAttribute(STR_EVENT_FAULT_BEGIN_TIME, STR_EVENT_FAULT_BEGIN_TIME, STR_EVENT_FAULT_BEGIN_TIME, "String", Long.toString(eventFaultBeginTime));
			attImpl.addAttribute(STR_EVENT_FAULT_END_TIME, STR_EVENT_FAULT_END_TIME, STR_EVENT_FAULT_END_TIME, "String", Long.toString(eventFaultEndTime));
		} else {
			// Date expects milliseconds, hence seconds times 1000; a stored 0 becomes the 1970
			// epoch shown in the local zone.
			attImpl.addAttribute(STR_EVENT_FAULT_BEGIN_TIME, STR_EVENT_FAULT_BEGIN_TIME, STR_EVENT_FAULT_BEGIN_TIME, "String", sdf.format(new Date(eventFaultBeginTime * 1000)));
			attImpl.addAttribute(STR_EVENT_FAULT_END_TIME, STR_EVENT_FAULT_END_TIME, STR_EVENT_FAULT_END_TIME, "String", sdf.format(new Date(eventFaultEndTime * 1000)));
		}

		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE_DRIVER_BEGIN, STR_CARD_ISSUING_MEMBERSTATE_DRIVER_BEGIN, STR_CARD_ISSUING_MEMBERSTATE_DRIVER_BEGIN, "String", Integer.toString(cardIssuingMemberstateDriverSlotBegin));
		attImpl.addAttribute(STR_CARD_TYPE_DRIVER_BEGIN, STR_CARD_TYPE_DRIVER_BEGIN, STR_CARD_TYPE_DRIVER_BEGIN, "String", Integer.toString(cardTypeDriverSlotBegin));
		// Card numbers are read through the getters, so a subclass overriding them would change
		// this output.
		attImpl.addAttribute(STR_CARD_NUMBER_DRIVER_BEGIN, STR_CARD_NUMBER_DRIVER_BEGIN, STR_CARD_NUMBER_DRIVER_BEGIN, "String", this.getFullCardIdentificationDriverSlotBegin());
		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE_CODRIVER_BEGIN, STR_CARD_ISSUING_MEMBERSTATE_CODRIVER_BEGIN, STR_CARD_ISSUING_MEMBERSTATE_CODRIVER_BEGIN, "String", Integer.toString(cardIssuingMemberstateCodriverSlotBegin));
		attImpl.addAttribute(STR_CARD_TYPE_CODRIVER_BEGIN, STR_CARD_TYPE_CODRIVER_BEGIN, STR_CARD_TYPE_CODRIVER_BEGIN, "String", Integer.toString(cardTypeCodriverSlotBegin));
		attImpl.addAttribute(STR_CARD_NUMBER_CODRIVER_BEGIN, STR_CARD_NUMBER_CODRIVER_BEGIN, STR_CARD_NUMBER_CODRIVER_BEGIN, "String", this.getFullCardIdentificationCodriverSlotBegin());

		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE_DRIVER_END, STR_CARD_ISSUING_MEMBERSTATE_DRIVER_END, STR_CARD_ISSUING_MEMBERSTATE_DRIVER_END, "String", Integer.toString(cardIssuingMemberstateDriverSlotEnd));
		attImpl.addAttribute(STR_CARD_TYPE_DRIVER_END, STR_CARD_TYPE_DRIVER_END, STR_CARD_TYPE_DRIVER_END, "String", Integer.toString(cardTypeDriverSlotEnd));
		attImpl.addAttribute(STR_CARD_NUMBER_DRIVER_END, STR_CARD_NUMBER_DRIVER_END, STR_CARD_NUMBER_DRIVER_END, "String", this.getFullCardIdentificationDriverSlotEnd());
		attImpl.addAttribute(STR_CARD_ISSUING_MEMBERSTATE_CODRIVER_END, STR_CARD_ISSUING_MEMBERSTATE_CODRIVER_END, STR_CARD_ISSUING_MEMBERSTATE_CODRIVER_END, "String", Integer.toString(cardIssuingMemberstateCodriverSlotEnd));
		attImpl.addAttribute(STR_CARD_TYPE_CODRIVER_END, STR_CARD_TYPE_CODRIVER_END, STR_CARD_TYPE_CODRIVER_END, "String", Integer.toString(cardTypeCodriverSlotEnd));
		attImpl.addAttribute(STR_CARD_NUMBER_CODRIVER_END, STR_CARD_NUMBER_CODRIVER_END, STR_CARD_NUMBER_CODRIVER_END, "String", this.getFullCardIdentificationCodriverSlotEnd());

		// A new object is built on each call; VuEventRecord casts it back to AttributesImplUtf to
		// append its own field.
		return attImpl;
	}
}
