/*
 * Decodes one two-byte activity-change word into bit fields and exposes each as an accessor.
 * parseData must run first: it fills the single shared field from a byte offset and returns the
 * offset just after the word. Every getter masks and shifts that field, and getAttributes
 * publishes either the raw number or the five decoded fields as SAX attributes. Instances order by
 * the whole raw value.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;

import org.xml.sax.Attributes;

/**
 * Change of activity. This data block has a fixed size of 2 bytes. Every Byte
 * array passed to this class will be handled as a linear byte sequence and will
 * be dissected sequentially from first Byte to last Byte.
 */
public class ActivityChangeInfo implements ActivityChangeInfoIf, Comparable {

    /**
     * Holds the 16-bit word as an unsigned int; it stays 0 until parseData sets it, so all getters
     * then report 0.
     */
    public int activityChangeInfo = 0;

    private String STR_ACTIVITY_CHANGE_INFO = "ActivityChangeInfo";
    private String STR_SLOT = "ActivityChangeInfoSlot";
    private String STR_DRIVING_STATUS = "ActivityChangeInfoDrivingStatus";
    private String STR_CARD_STATUS = "ActivityChangeInfoCardStatus";
    private String STR_ACTIVITY = "ActivityChangeInfoActivity";
    private String STR_TIME_OF_CHANGE = "ActivityChangeInfoTimeOfChange";

    public ActivityChangeInfo() {
    }

    public int parseData(byte[] data, int start) throws ParsingException {
        // Requires two bytes at start; a null array or a word that would run past the end fails
        // before anything is read.
        if ((data == null) || ((data.length) < (start + 2))) {
            throw new ParsingException("DATASIZE_MISMATCH");
        }

        // Only this assignment changes state; the return value lets a caller chain the next field
        // at start + 2.
        activityChangeInfo = Convert.convertUnsignedByteArrayToInt(data, start, 2);
        return start + 2;
    }

    public int getSlotUsed() {
        int retVal = 0;
        // Bit 15 alone gives 0 or 1, which isDriverSlotUsed and isCoDriverSlotUsed turn into
        // booleans.
        retVal = (activityChangeInfo & 0x8000) >> 15;
        return retVal;
    }

    public boolean isDriverSlotUsed() {
        boolean retVal = (getSlotUsed() == 0);
        return retVal;
    }

    public boolean isCoDriverSlotUsed() {
        boolean retVal = (getSlotUsed() == 1);
        return retVal;
    }

    public int getDrivingType() {
        int retVal = 0;
        // Bit 14 gives 0 for single and 1 for crew driving.
        retVal = (activityChangeInfo & 0x4000) >> 14;
        return retVal;
    }

    public boolean isSingleDriving() {
        boolean retVal = (getDrivingType() == 0);
        return retVal;
    }

    public boolean isCrewDriving() {
        boolean retVal = (getDrivingType() == 1);
        return retVal;
    }

    public int getCardState() {
        // Bit 13; isCardInserted treats 0 as inserted.
        int retVal = (activityChangeInfo & 0x2000) >> 13;
        return retVal;
    }

    public boolean isCardInserted() {
        boolean retVal = (getCardState() == 0);
        return retVal;
    }

    public int getActivity() {
        // Bits 12 and 11 give 0 to 3; for 0x9805 the mask leaves 0x1800, shifted to 3.
        int retVal = (activityChangeInfo & 0x1800) >> 11;
        return retVal;
    }

    public int getTimeOfChange() {
        // The low 11 bits give 0 to 2047; for 0x9805 this is 5.
        int retVal = (activityChangeInfo & 0x07FF);
        return retVal;
    }

    public Attributes getAttributes(boolean showDataAsStoredInDownload) {
        AttributesImplUtf attImpl = new AttributesImplUtf();
        // Raw mode writes one attribute with the whole word; otherwise five decoded attributes are
        // written instead.
        if (showDataAsStoredInDownload) {
            attImpl.addAttribute(STR_ACTIVITY_CHANGE_INFO, STR_ACTIVITY_CHANGE_INFO, STR_ACTIVITY_CHANGE_INFO, "String", Integer.toString(activityChangeInfo));
        } else {
            attImpl.addAttribute(STR_SLOT, STR_SLOT, STR_SLOT, "String", Integer.toString(getSlotUsed()));
            attImpl.addAttribute(STR_DRIVING_STATUS, STR_DRIVING_STATUS, STR_DRIVING_STATUS, "String",
                    Integer.toString(getDrivingType()));
            attImpl.addAttribute(STR_CARD_STATUS, STR_CARD_STATUS, STR_CARD_STATUS, "String",
                    Integer.toString(getCardState()));
            attImpl.addAttribute(STR_ACTIVITY, STR_ACTIVITY, STR_ACTIVITY, "String", Integer.toString(getActivity()));
            attImpl.addAttribute(STR_TIME_OF_CHANGE, STR_TIME_OF_CHANGE, STR_TIME_OF_CHANGE, "String",
                    Integer.toString(getTimeOfChange()));
        }
        return attImpl;
    }

    public int compareTo(Object o) {
        // Any argument that is not an ActivityChangeInfo raises ClassCastException here.
        ActivityChangeInfo temp = (ActivityChangeInfo) o;
        Integer activityChangeInfo1 = new Integer(this.activityChangeInfo);
        Integer activityChangeInfo2 = new Integer(temp.activityChangeInfo);

        // Comparing the whole word means slot bit 15 dominates, then driving type, card state,
        // activity and time.
        return activityChangeInfo1.compareTo(activityChangeInfo2);
    }

}
