/*
 * Decodes an event record made of the 82-byte event and fault layout followed by one more byte
 * counting similar events, 83 bytes in all. It hides the parent's ID_END, dataLen and
 * MIN_EXPECTED_DATASIZE with versions one field longer and repeats the whole parse loop. The
 * repeat is needed because static fields are bound at compile time, so the inherited parseData
 * would still stop after the sixteenth field. getAttributes reuses the parent's attribute list and
 * appends the extra count.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import org.xml.sax.Attributes;

/**
 * Ereignisdatensatz mit zusaetzlicher Anzahl gleichartiger Ereignisse.
 *
 */
public class VuEventRecord extends EventsAndFaults {
	/**
	 * The extra field takes the state number the parent uses as its end, 16, and the end moves to
	 * 17.
	 */
	private static final int ID_SIMILIAR_EVENTS_NUMBER = EventsAndFaults.ID_END;
	private static final int ID_END = ID_SIMILIAR_EVENTS_NUMBER + 1;
	private static final String STR_SIMILAR_EVENTS_NUMBER = "SimilarEventsNumber";
	/**
	 * Same lengths as the parent with a 1 at index 16 for the similar-events byte; index 17, the
	 * new end, holds 0.
	 */
	protected static final int[] dataLen = new int[] { 1,1,4,4,1,1,16,1,1,16,1,1,16,1,1,16,1,0 };
 
	/**
	 * 82 + 1 = 83 bytes must remain after start.
	 */
	protected static final int MIN_EXPECTED_DATASIZE = EventsAndFaults.MIN_EXPECTED_DATASIZE + 1;
	
	/**
	 * Count byte from the end of the record. It is public and also has a setter, so it can hold a
	 * value that was never parsed.
	 */
	public int similarEventsNumber;


	public VuEventRecord() {
		super();
		similarEventsNumber = 0;
	}

	/**
	 * Parses 83 bytes from start and returns start + 83. Inside this method the constants resolve
	 * to this class's hidden versions, so both the size check and the length table include the
	 * extra byte.
	 */
	@Override
	public int parseData(byte[] data, int start) throws ParsingException {
		int state = 0;
		int oldState = state;

	    int position = start;
	    int retVal = 0;
	    // Here MIN_EXPECTED_DATASIZE is this class's 83, not the parent's 82.
	    if ((data == null) || (data.length - start < MIN_EXPECTED_DATASIZE)) throw new ParsingException("DATASIZE_MISMATCH");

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
		    	// Instead of ending as in the parent, moves on to the extra byte at offset start +
		    	// 82.
		    	state = ID_SIMILIAR_EVENTS_NUMBER;
		    	break;
		    case ID_SIMILIAR_EVENTS_NUMBER:
		    	// Read last; the position then advances by dataLen[16] = 1 to start + 83.
		    	similarEventsNumber = Convert.convertUnsignedByteToInt(data[position]);
		    	state = ID_END;
		    	break;
		    }

	    	// Uses this class's dataLen, which is the only table with a length entry for the extra
	    	// state.
	    	position += dataLen[oldState];
	    }
	    return(position);
	}

	public int getSimilarEventsNumber() {
		return similarEventsNumber;
	}

	public void setSimilarEventsNumber(int similarEventsNumber) {
		this.similarEventsNumber = similarEventsNumber;
	}
	
	/**
	 * The cast relies on the parent always building an AttributesImplUtf; the count is appended
	 * after all inherited attributes.
	 */
	@Override
	public Attributes getAttributes(boolean showDataAsStoredInDownload) {
		AttributesImplUtf attImpl = (AttributesImplUtf) super.getAttributes(showDataAsStoredInDownload);

		attImpl.addAttribute(STR_SIMILAR_EVENTS_NUMBER, STR_SIMILAR_EVENTS_NUMBER, STR_SIMILAR_EVENTS_NUMBER, "String", Integer.toString(similarEventsNumber));

		return attImpl;
	}
}
