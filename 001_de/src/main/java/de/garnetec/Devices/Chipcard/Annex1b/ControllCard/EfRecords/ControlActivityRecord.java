/*
 * Decodes one fixed 46-byte control activity record into typed fields and orders records for
 * sorted collections. parseData walks the record with a state machine whose states index the
 * datalen width table. After each field, the position advances by that field's width. compareTo
 * sorts by activity time and uses the construction index to break ties, so a TreeSet keeps records
 * with equal times.
 */
package de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.logging.Logger;

public class ControlActivityRecord implements ControlActivityRecordIf, Comparable
{
    private static final String CLASSNAME = ControlActivityRecord.class.getName();

    private Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Equals the sum of the widths in datalen: 1 + 4 + 1 + 1 + 16 + 1 + 14 + 4 + 4 = 46.
	 */
	private final static int EXPECTED_LENGTH = 46; 

	private final static int ID_CONTROL_ACTIVITY_TYPE = 0;
	private final static int ID_CONTROL_ACTIVITY_DATE = 1;
	private final static int ID_CARD_TYPE = 2;
	private final static int ID_CARD_ISSUING_MEMBERSTATE = 3;
	private final static int ID_CARD_NUMBER = 4;
	private final static int ID_VEHICLE_REGISTRATION_NATION = 5;
	private final static int ID_REGISTRATION_NUMBER = 6;
	private final static int ID_DOWNLOAD_PERIOD_BEGIN = 7;
	private final static int ID_DOWNLOAD_PERIOD_END = 8;
	private final static int ID_END = 9;

	/**
	 * All fields keep these defaults until parseData runs.
	 */
	int controlActivityType = 0;
	long controlActivityTime = 0;
	int cardType = 0;
	int cardIssuingMemberState = 0;
	String cardNumber = "";
	int vrnNation = 0;
	byte vrnCodepage = 0;
	String vrn = "";
	long downloadPeriodBegin = 0;
	long downloadPeriodEnd = 0;
	/**
	 * Tie-breaker for compareTo, given by the caller, such as the running count in
	 * EfControlerActivityData.
	 */
	int index = 0;
	/**
	 * Byte widths of each field, indexed by the ID_ state constants. getDatalen returns this array
	 * itself, not a copy.
	 */
	int datalen[] = new int[]{ 1, 4, 1, 1, 16, 1, 14, 4, 4 } ;
        
	public ControlActivityRecord(int index)
	{
		super();
        logger.entering(CLASSNAME, "CalibrationRecord");

		this.index = index;

		logger.exiting(CLASSNAME, "CalibrationRecord");
	}

	/**
	 * Reads from start onward. The end argument is only used in the bounds check; the walk always
	 * consumes exactly 46 bytes.
	 */
	public void parseData(byte data[], int start, int end) throws ParsingException
	{
        logger.entering(CLASSNAME, "parseData");

		int state = ID_CONTROL_ACTIVITY_TYPE;
		int oldstate = state;
		int fid = 0;		
		int len = 0;
		int position = start;
		// Both the caller's end and the array length must leave room for 46 bytes; otherwise
		// nothing is read.
		if((start + EXPECTED_LENGTH) > end || (start + EXPECTED_LENGTH) > data.length) throw new ParsingException("TO_LESS_DATA");

		while(state != ID_END) {
			oldstate = state;
			switch(state) {
			case ID_CONTROL_ACTIVITY_TYPE:
				controlActivityType = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CONTROL_ACTIVITY_DATE;
				break;
			case ID_CONTROL_ACTIVITY_DATE:
				controlActivityTime = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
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
				cardNumber = Convert.convertUnsignedByteArrayToString(data, position, datalen[state]);
				state = ID_VEHICLE_REGISTRATION_NATION;
				break;
			case ID_VEHICLE_REGISTRATION_NATION:
				vrnNation = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_REGISTRATION_NUMBER;
				break;
			// The 14-byte registration field holds a one-byte code page followed by 13 bytes of
			// text.
			case ID_REGISTRATION_NUMBER:
				vrnCodepage = data[position];
				vrn = Convert.convertUnsignedByteArrayToString(data, position + 1, datalen[state] - 1);
				state = ID_DOWNLOAD_PERIOD_BEGIN;
				break;
			case ID_DOWNLOAD_PERIOD_BEGIN:
				downloadPeriodBegin = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
				state = ID_DOWNLOAD_PERIOD_END;
				break;
			case ID_DOWNLOAD_PERIOD_END:
				downloadPeriodEnd = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
				state = ID_END;
				break;
			case ID_END:
				break;
			default:
				throw new ParsingException("INTERNAL_PARSING_ERROR");
			}
			
			// Offsets within the record: type at 0, time at 1, card type at 5, member state at 6,
			// card number at 7, nation at 23, registration at 24, period begin at 38, period end
			// at 42. Reaching ID_END leaves position at start + 46.
			position = position + datalen[oldstate];
		}    		      

		logger.exiting(CLASSNAME, "parseData");

	}
	
	/**
	 * @return Returns the controlActivityType.
	 */
	public int getControlActivityType() {
		return controlActivityType;
	}
	/**
	 * @return Returns the cardType.
	 */
	public int getCardType() {
		return cardType;
	}
	/**
	 * @return Returns the cardIssuingMemberState.
	 */
	public int getCardIssuingMemberState() {
		return cardIssuingMemberState;
	}
	/**
	 * @return Returns the cardNumber.
	 */
	public String getCardNumber() {
		return cardNumber;
	}
	/**
	 * @return Returns the vrnNation.
	 */
	public int getVrnNation() {
		return vrnNation;
	}
	/**
	 * @return Returns the vrnCodepage.
	 */
	public byte getVrnCodepage() {
		return vrnCodepage;
	}
	/**
	 * @return Returns the vrn.
	 */
	public String getVrn() {
		return vrn;
	}
	/**
	 * @return Returns the downloadPeriodBegin.
	 */
	public long getDownloadPeriodBegin() {
		return downloadPeriodBegin;
	}
	/**
	 * @return Returns the downloadPeriodEnd.
	 */
	public long getDownloadPeriodEnd() {
		return downloadPeriodEnd;
	}
	/**
	 * @return the datalen
	 */
	public int[] getDatalen() {
		return datalen;
	}

	/**
	 * Never returns 0, even for equal time and index, so a TreeSet does not drop records with
	 * equal times. An argument of another class fails the cast with ClassCastException.
	 */
	public int compareTo(Object o) {
		int retVal = 0;
		ControlActivityRecord companyActivityRecord = (ControlActivityRecord)o;

		if(this.controlActivityTime < companyActivityRecord.controlActivityTime) 
				retVal = -1;
		else if(this.controlActivityTime > companyActivityRecord.controlActivityTime) 
			retVal = 1;
		else {	
			if(this.index < companyActivityRecord.index)
				retVal = -1;
			else
				retVal = 1;
		}
		
		return retVal;
	}
	/**
	 * @return Returns the controlActivityTime.
	 */
	public long getControlActivityTime() {
		return controlActivityTime;
	}
}
