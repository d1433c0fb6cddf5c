/*
 * Reads a five-byte record of a four-byte entry time and a one-byte condition type, then reports
 * both as SAX attributes. parseData walks a small state machine whose field widths come from a
 * shared length table and returns the offset just past what it read. getAttributes shows the entry
 * time either as the stored number or as a formatted date, and always adds the condition type.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.SpecificConditionRecordIf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Contains information about special events. This data block has a fixed size
 * of 5 byte. Every Byte array passed to this class will be handled as a linear
 * byte sequence and will be dissected sequentially from first Byte to last Byte.
 */
public class SpecificConditionRecord implements SpecificConditionRecordIf {

    private static final String CLASSNAME = SpecificConditionRecord.class.getName();
    private Logger logger = Logger.getLogger(CLASSNAME);

    private static final int MIN_EXPECTED_DATASIZE = 5;
    /**
     * Byte widths indexed by the state constants; ID_END has width 0.
     */
    private static final int[] dataLen = {4, 1, 0};
    private static final int ID_ENTRY_TIME = 0;
    private static final int ID_SPECIFIC_CONDITION_TYPE = 1;
    private static final int ID_END = 2;

    private static final String STR_ENTRY_TIME = "EntryTime";
    private static final String STR__SPECIFIC_CONDITION_TYPE = "SpecificConditionType";

    private long entryTime = 0;
    private int specificConditionType = 0;

    public SpecificConditionRecord() {
    }

    public int parseData(byte[] data, int start) throws ParsingException {
        int position = start;
        int state = ID_ENTRY_TIME;
        int oldState = state;
        int retVal = 0;

        // Rejects null or arrays shorter than five bytes before parsing begins.
        if ((data == null) || (data.length < (MIN_EXPECTED_DATASIZE))) {
            throw new ParsingException("DATASIZE_MISMATCH");
        }

        // Parsing stops at ID_END or at the end of the array, so a short tail can leave the
        // condition type unread.
        while ((state != ID_END) && (position < data.length)) {
            oldState = state;

            switch (state) {
                case ID_ENTRY_TIME:
                    entryTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[ID_ENTRY_TIME]);
                    state = ID_SPECIFIC_CONDITION_TYPE;
                    break;

                case ID_SPECIFIC_CONDITION_TYPE:
                    specificConditionType = Convert.convertUnsignedByteToInt(data[position]);

                    state = ID_END;
                    break;
            }
            // Advances by the width of the field just read, which oldState remembers after state
            // has moved on.
            position += dataLen[oldState];
        }

        // For start 10, entry time is read from bytes 10 to 13 and the type from byte 14, so 15 is
        // returned.
        retVal = position;
        return retVal;
    }

    public long getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(long entryTime) {
        this.entryTime = entryTime;
    }

    public int getSpecificConditionType() {
        return specificConditionType;
    }

    public void setSpecificConditionType(int specificConditionType) {
        this.specificConditionType = specificConditionType;
    }

    public Attributes getAttributes(boolean showDataAsStoredInDownload) {
        // Uses the default locale's short date and medium time style.
        DateFormat sdf = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM);

        AttributesImplUtf attImpl = new AttributesImplUtf();
        if (showDataAsStoredInDownload) {
            attImpl.addAttribute(STR_ENTRY_TIME, STR_ENTRY_TIME, STR_ENTRY_TIME, "String",
                    Long.toString(getEntryTime()));
        } else {
            // The stored value is treated as seconds since the epoch and multiplied by 1000 for
            // Date's milliseconds.
            attImpl.addAttribute(STR_ENTRY_TIME, STR_ENTRY_TIME, STR_ENTRY_TIME, "String", sdf
                    .format(new Date(getEntryTime() * 1000)));
        }
        // The condition type is written as its plain number in both modes.
        attImpl.addAttribute(STR__SPECIFIC_CONDITION_TYPE, STR__SPECIFIC_CONDITION_TYPE,
                STR__SPECIFIC_CONDITION_TYPE, "String", Integer.toString(getSpecificConditionType()));
        return attImpl;
    }
}
