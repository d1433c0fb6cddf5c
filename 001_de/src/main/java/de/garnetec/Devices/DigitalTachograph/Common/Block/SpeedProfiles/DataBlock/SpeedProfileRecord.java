/*
 * Decodes one fixed 58-byte speed profile record, starting at a given offset, into plain fields
 * that the getters return. parseData runs a small state machine. Each state reads one field at the
 * current position, and the position then advances by that field's entry in dataLen, so every
 * field offset follows from the order of the table alone. Callers parse first and read the getters
 * after. Before that, the two card codes hold 0xFF, the card number is empty and every other field
 * is zero.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles.DataBlock;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * 
 * Speed Profile Record
 *
 * This is the DataBlock holding one speed profile record for a card.
 *
 * The following Information is parsed by this class:
 *  fullCardNumber        - 18 byte    - cardType, cardIssuingMemberState, cardNumber
 *  cardInsertionTime     - 4 byte
 *  cardWithdrawalTime    - 4 byte
 *  speedPeriodZone1      - 2 byte
 *  speedPeriodZone2      - 2 byte
 *  speedPeriodZone3      - 2 byte
 *  speedPeriodZone4      - 2 byte
 *  speedPeriodZone5      - 2 byte
 *  speedPeriodZone6      - 2 byte
 *  speedPeriodZone7      - 2 byte
 *  speedPeriodZone8      - 2 byte
 *  speedPeriodZone9      - 2 byte
 *  speedPeriodZone10     - 2 byte
 *  speedPeriodZone11     - 2 byte
 *  speedPeriodZone12     - 2 byte
 *  speedPeriodZone13     - 2 byte
 *  speedPeriodZone14     - 2 byte
 *  speedPeriodZone15     - 2 byte
 *  speedPeriodZone16     - 2 byte
 *
 */
public class SpeedProfileRecord
{

	/**
	 * State numbers double as indexes into dataLen. They must stay consecutive from 0 so that
	 * state++ visits the fields in byte order.
	 */
	private static final int ID_FULL_CARD_NUMBER = 0;
	private static final int ID_CARD_INSERTION_TIME = 1;
	private static final int ID_CARD_WITHDRAWAL_TIME = 2;
	private static final int ID_SPEED_PERIOD_ZONE_1 = 3;
	private static final int ID_SPEED_PERIOD_ZONE_2 = 4;
	private static final int ID_SPEED_PERIOD_ZONE_3 = 5;
	private static final int ID_SPEED_PERIOD_ZONE_4 = 6;
	private static final int ID_SPEED_PERIOD_ZONE_5 = 7;
	private static final int ID_SPEED_PERIOD_ZONE_6 = 8;
	private static final int ID_SPEED_PERIOD_ZONE_7 = 9;
	private static final int ID_SPEED_PERIOD_ZONE_8 = 10;
	private static final int ID_SPEED_PERIOD_ZONE_9 = 11;
	private static final int ID_SPEED_PERIOD_ZONE_10 = 12;
	private static final int ID_SPEED_PERIOD_ZONE_11 = 13;
	private static final int ID_SPEED_PERIOD_ZONE_12 = 14;
	private static final int ID_SPEED_PERIOD_ZONE_13 = 15;
	private static final int ID_SPEED_PERIOD_ZONE_14 = 16;
	private static final int ID_SPEED_PERIOD_ZONE_15 = 17;
	private static final int ID_SPEED_PERIOD_ZONE_16 = 18;

	/**
	 * Terminal state: the loop stops when state reaches it, and its dataLen entry of 0 never moves
	 * the position.
	 */
	private static final int ID_END = 19;

	// array for length of datafields defined in the ID_* constants
	private static final int[] dataLen = { 18,
                                          4, 4, 
                                          2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
                                          2, 2, 2, 2, 2, 2,  // 18
										   0 };      // empty field

	/**
	 * Compared with the bytes left after begin, not with the whole array, so a record deep inside
	 * a larger buffer is accepted as long as 58 bytes follow it.
	 */
	private static final int MIN_EXPECTED_DATASIZE = 58; 

	/**
	 * 0xFF stays here if parseData was never called or threw at the size check, which happens
	 * before any field is written.
	 */
	int cardType = 0xFF;
	int cardIssuingMemberState = 0xFF;
    /**
     * Holds only the 16 bytes after the type and member-state bytes, not the whole 18-byte field.
     */
    String fullCardNumber = "";
	/**
	 * Stored as long, which holds any unsigned 4-byte value; an int could not hold values above
	 * 2^31 - 1.
	 */
	long cardInstertionTime = 0;
	long cardWithdrawalTime = 0;
	/**
	 * Sixteen zone values, each from a 2-byte field in turn. Zone 1 starts at record offset 26 (18
	 * + 4 + 4) and zone 16 at offset 56, ending the record at 58.
	 */
	int speedPeriodZone1  = 0;
	int speedPeriodZone2  = 0;
	int speedPeriodZone3  = 0;
	int speedPeriodZone4  = 0;
	int speedPeriodZone5  = 0;
	int speedPeriodZone6  = 0;
	int speedPeriodZone7  = 0;
	int speedPeriodZone8  = 0;
	int speedPeriodZone9  = 0;
	int speedPeriodZone10 = 0;
	int speedPeriodZone11 = 0;
	int speedPeriodZone12 = 0;
	int speedPeriodZone13 = 0;
	int speedPeriodZone14 = 0;
	int speedPeriodZone15 = 0;
	int speedPeriodZone16 = 0;

	/**
	 * Fills every field from data starting at begin and returns begin + 58, the index of whatever
	 * follows the record. It throws ParsingException when data is null or fewer than 58 bytes
	 * remain after begin. Otherwise the size check means all nineteen field states run, so no
	 * field keeps its default. Example: begin = 19 reads the card field from 19..36, the insertion
	 * time from 37..40, the withdrawal time from 41..44 and the zones from 45..76, and returns 77.
	 */
	public int parseData(
        byte[] data,
		int begin)
	throws ParsingException
	{
		int state = 0;
		int oldState = state;
		int position = begin;
		int retVal = 0;

		int stateLoops = 1;

		// byte array completely available?
		if ((data == null) || (data.length - begin < MIN_EXPECTED_DATASIZE)) {
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		// After the size check the position test never ends the loop early. Every field before the
		// last starts below begin + 58, which is within data, so the loop always ends by reaching
		// ID_END.
		while ((state != ID_END) && (position < data.length)) {
			// oldState keeps the field just read, because state has already moved on when the
			// position is advanced after the switch.
			oldState = state;
			switch (state) {
                case ID_FULL_CARD_NUMBER:
                    // The 18-byte card field is split: byte 0 is the card type, byte 1 the issuing
                    // member state, and the other dataLen - 2 = 16 bytes become the card number
                    // string.
                    cardType = Convert.convertUnsignedByteToInt(data[position]);
                    cardIssuingMemberState = Convert.convertUnsignedByteToInt(data[position+1]);
                    fullCardNumber = Convert.convertUnsignedByteArrayToString(data, position + 2, dataLen[state]-2);
					state++;
					break;
                case ID_CARD_INSERTION_TIME:
                    // Both times take 4 bytes at the current position, so insertion sits at record
                    // offset 18 and withdrawal at offset 22.
                    cardInstertionTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_CARD_WITHDRAWAL_TIME:
                    cardWithdrawalTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_1:
                    speedPeriodZone1 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_2:
                    speedPeriodZone2 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_3:
                    speedPeriodZone3 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_4:
                    speedPeriodZone4 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_5:
                    speedPeriodZone5 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_6:
                    speedPeriodZone6 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_7:
                    speedPeriodZone7 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_8:
                    speedPeriodZone8 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_9:
                    speedPeriodZone9 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_10:
                    speedPeriodZone10 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_11:
                    speedPeriodZone11 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_12:
                    speedPeriodZone12 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_13:
                    speedPeriodZone13 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_14:
                    speedPeriodZone14 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_15:
                    speedPeriodZone15 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
                case ID_SPEED_PERIOD_ZONE_16:
                    speedPeriodZone16 = Convert.convertUnsignedByteArrayToInt(data, position, dataLen[state]);
                    state++;
                    break;
				default:
			}
			// next datafield, data array is aligned here
			position += dataLen[oldState];
		}
		// An absolute index into data, not a length.
		retVal = position;
		return retVal;
	}

    /**
     * Getters only report what the last parseData call stored; none of them parses.
     */
    public String getFullCardNumber() { return fullCardNumber; }
    public int getCardType() { return cardType; }
    public int getCardIssuingMemberState() { return cardIssuingMemberState; }
    public long getCardInstertionTime() { return cardInstertionTime; }
    public long getCardWithdrawalTime() { return cardWithdrawalTime; }
    public int getSpeedPeriodZone1() { return speedPeriodZone1; }
    public int getSpeedPeriodZone2() { return speedPeriodZone2; }
    public int getSpeedPeriodZone3() { return speedPeriodZone3; }
    public int getSpeedPeriodZone4() { return speedPeriodZone4; }
    public int getSpeedPeriodZone5() { return speedPeriodZone5; }
    public int getSpeedPeriodZone6() { return speedPeriodZone6; }
    public int getSpeedPeriodZone7() { return speedPeriodZone7; }
    public int getSpeedPeriodZone8() { return speedPeriodZone8; }
    public int getSpeedPeriodZone9() { return speedPeriodZone9; }
    public int getSpeedPeriodZone10() { return speedPeriodZone10; }
    public int getSpeedPeriodZone11() { return speedPeriodZone11; }
    public int getSpeedPeriodZone12() { return speedPeriodZone12; }
    public int getSpeedPeriodZone13() { return speedPeriodZone13; }
    public int getSpeedPeriodZone14() { return speedPeriodZone14; }
    public int getSpeedPeriodZone15() { return speedPeriodZone15; }
    public int getSpeedPeriodZone16() { return speedPeriodZone16; }

}
