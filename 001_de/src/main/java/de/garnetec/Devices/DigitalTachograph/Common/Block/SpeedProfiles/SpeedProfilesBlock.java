/*
 * Parses a speed profiles block with this layout: a SID byte and a TREP byte that must match fixed
 * values, fifteen one-byte zone values, a two-byte record count, and then that many 58-byte
 * records, each decoded by SpeedProfileRecord. parseData drives a state machine indexed into
 * dataLen and checks before each field that it fits in the array. On success it copies the
 * consumed bytes into the inherited blockData and sets dataParsed. Parsed records collect in
 * speedProfiles, which getSpeedProfileRecords returns as a typed array.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;
import de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles.DataBlock.SpeedProfileRecord;

import java.util.ArrayList;

/**
 * 
 * Block holding Information on Speed Profiles
 *
 * This class is the Block holding all the Speed Profiles.
 *
 * The following Information is parsed by this class:
 *  SID              - 1 byte    - Service ID
 *  TREP             - 1 byte    - TREP value
 *  speedPeriodZone1 - 1 byte    - Speed Period Zone 1
 *  speedPeriodZone2 - 1 byte    - Speed Period Zone 2
 *  speedPeriodZone3 - 1 byte    - Speed Period Zone 3
 *  speedPeriodZone4 - 1 byte    - Speed Period Zone 4
 *  speedPeriodZone5 - 1 byte    - Speed Period Zone 5
 *  speedPeriodZone6 - 1 byte    - Speed Period Zone 6
 *  speedPeriodZone7 - 1 byte    - Speed Period Zone 7
 *  speedPeriodZone8 - 1 byte    - Speed Period Zone 8
 *  speedPeriodZone9 - 1 byte    - Speed Period Zone 9
 *  speedPeriodZone10 - 1 byte   - Speed Period Zone 10
 *  speedPeriodZone11 - 1 byte   - Speed Period Zone 11
 *  speedPeriodZone12 - 1 byte   - Speed Period Zone 12
 *  speedPeriodZone13 - 1 byte   - Speed Period Zone 13
 *  speedPeriodZone14 - 1 byte   - Speed Period Zone 14
 *  speedPeriodZone15 - 1 byte   - Speed Period Zone 15
 *  NBSRD            - 2 byte    - Number of Speed Profile Records
 *  * SpeedProfileRecord's * NBSRD
 *
 */
public class SpeedProfilesBlock
extends CommonBlockData
{

	/**
	 * Compared with the whole array length, independent of begin. The per-field bounds check in
	 * the loop is what makes sure each field actually fits.
	 */
	private static final int MIN_EXPECTED_DATASIZE = 17;

	/**
	 * Compared directly with signed Java bytes. This matches only because both values are below
	 * 0x80; a code of 0x80 or more could never equal a byte without masking.
	 */
	private static final int SID = 0x76;
	private static final int TREP = 0x11;

    /**
     * States 0 and 1 are the SID and TREP checks and have no constants. The zone states follow at
     * 2..16 so that dataLen can be indexed by state.
     */
    private static final int ID_SPEED_PERIOD_ZONE_1        =  2;
    private static final int ID_SPEED_PERIOD_ZONE_2        =  3;
    private static final int ID_SPEED_PERIOD_ZONE_3        =  4;
    private static final int ID_SPEED_PERIOD_ZONE_4        =  5;
    private static final int ID_SPEED_PERIOD_ZONE_5        =  6;
    private static final int ID_SPEED_PERIOD_ZONE_6        =  7;
    private static final int ID_SPEED_PERIOD_ZONE_7        =  8;
    private static final int ID_SPEED_PERIOD_ZONE_8        =  9;
    private static final int ID_SPEED_PERIOD_ZONE_9        = 10;
    private static final int ID_SPEED_PERIOD_ZONE_10       = 11;
    private static final int ID_SPEED_PERIOD_ZONE_11       = 12;
    private static final int ID_SPEED_PERIOD_ZONE_12       = 13;
    private static final int ID_SPEED_PERIOD_ZONE_13       = 14;
    private static final int ID_SPEED_PERIOD_ZONE_14       = 15;
    private static final int ID_SPEED_PERIOD_ZONE_15       = 16;
	private static final int ID_NO_OF_SPEED_PROFILES       = 17;
    private static final int ID_SPEED_PROFILES             = 18;

	private static final int ID_END                        = 19;

	// array for length of datafields defined in the ID_* constants
	private static final int[] dataLen = { 1, 1, 1,  // 2
										   1, 1, 1,  // 5
										   1, 1, 1,  // 8
										   1, 1, 1,  // 11
										   1, 1, 1,  // 14
										   1, 1,     // 16
										   2,        // 17
                                          58,        // Number of Profiles times 58 Byte
										   0 };      // empty field

    /**
     * Set from the count field. Unlike stateLoops it is never counted down, so it keeps the
     * announced number of records.
     */
    private int noOfSpeedProfiles = 0;
    private int speedPeriodZone1 = 0;
    private int speedPeriodZone2 = 0;
    private int speedPeriodZone3 = 0;
    private int speedPeriodZone4 = 0;
    private int speedPeriodZone5 = 0;
    private int speedPeriodZone6 = 0;
    private int speedPeriodZone7 = 0;
    private int speedPeriodZone8 = 0;
    private int speedPeriodZone9 = 0;
    private int speedPeriodZone10 = 0;
    private int speedPeriodZone11 = 0;
    private int speedPeriodZone12 = 0;
    private int speedPeriodZone13 = 0;
    private int speedPeriodZone14 = 0;
    private int speedPeriodZone15 = 0;

	/**
	 * Raw list of SpeedProfileRecord objects in input order. parseData only appends to it, so a
	 * second parse on the same object keeps the earlier records.
	 */
	private ArrayList speedProfiles = new ArrayList();

	/**
	 * Returns the index just past the last record. Example: a count of 2 at begin 0 gives header
	 * bytes 0..18, records at 19 and 77, a return value of 135 and a blockData of 135 bytes. It
	 * throws ParsingException on null or short data, on a wrong SID or TREP byte, or when the
	 * record area would run past the array.
	 */
	@Override
	public int parseData(
        byte[] data,
		int begin)
	throws ParsingException
	{
		int state = 0;
		int oldState = state;
		int position = begin;
		int retVal = 0;

		// Multiplier for the bounds check. It is 1 for every fixed field, then set to the record
		// count and decremented as each record is read.
		int stateLoops = 1;

		// Cleared first, so any exception below leaves the block marked as not parsed.
		dataParsed = false;
		// byte array completely available?
		if ((data == null) || data.length < MIN_EXPECTED_DATASIZE) {
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		while ((state != ID_END) && (position < data.length)) {
			oldState = state;
			// only parse if element is fully contained in data array
			if ((position + (stateLoops * dataLen[state]) > data.length)) {
				throw new ParsingException("DATASIZE_MISMATCH");
			}
			switch (state) {
                case 0: // Service ID
                    if (data[position] != SID) {
                        throw new ParsingException("WRONG_SID_FOR_OVERVIEWBLOCK");
                    } else {
                        state++;
                    }
                    break;
      
                case 1: // TREP
                    if (data[position] != TREP) {
                        throw new ParsingException("WRONG_TREP_FOR_OVERVIEWBLOCK");
                    } else {
                        state++;
                    }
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
				case ID_NO_OF_SPEED_PROFILES:
					// The bounds check for this state used stateLoops = 1 and dataLen 2, so both
					// count bytes are known to exist.
					stateLoops = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					noOfSpeedProfiles = stateLoops;
					// Goes straight to the record state. The next pass checks that count * 58
					// bytes remain before any record is read.
					state = ID_SPEED_PROFILES;
					break;
                case ID_SPEED_PROFILES:
					if ((position + (stateLoops * dataLen[state]) > data.length)) {
						throw new ParsingException("DATASIZE_MISMATCH");
					} else {
                        // A count of 0, or the pass after the last record, ends parsing. oldState
                        // is set to ID_END as well, so the position advances by dataLen[ID_END] =
                        // 0 instead of another 58.
                        if (stateLoops == 0) {
                            state = ID_END;
                            oldState = ID_END;
                        }
                        if (stateLoops != 0) {
                            SpeedProfileRecord speedProfileRecord = new SpeedProfileRecord();
                            // The record's own return value (position + 58) is ignored. The loop
                            // advances by dataLen[ID_SPEED_PROFILES] instead, which is the same
                            // record size.
                            speedProfileRecord.parseData(data, position);
                            speedProfiles.add(speedProfileRecord);
                            stateLoops--;
                        }
					}
					break;
				default:
			}
			// next datafield, data array is aligned here
			position += dataLen[oldState];
		}
		// Running out of data is accepted in only two cases. Either state reached ID_END, or the
		// array ended exactly after the last record, which leaves state at ID_SPEED_PROFILES with
		// stateLoops 0. Example: a header with count 0 and nothing after it stops here and is
		// accepted. Stopping anywhere inside the fixed header throws.
		if ((state != ID_END) && !((state == ID_SPEED_PROFILES) && (stateLoops == 0))) {
			throw new ParsingException("DATASIZE_MISMATCH");
		}
		// set dataBlock array
		blockData = new byte[position - begin];
		System.arraycopy(data, begin, blockData, 0, position - begin);
		retVal = position;
		dataParsed = true;
		return retVal;
	}

    /**
     * If a parse throws partway, the fields read before the failure already hold new values even
     * though dataParsed is false.
     */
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
    public int getNoOfSpeedProfiles() { return noOfSpeedProfiles; }

    /**
     * Copies the list into a new array in parse order; the cast is needed because the list is raw.
     * The array is empty before any parse or when the count was 0.
     */
    public SpeedProfileRecord[] getSpeedProfileRecords() {
        SpeedProfileRecord retVal[] = new SpeedProfileRecord[speedProfiles.size()];
        for (int i=0; i<retVal.length; i++) {
            retVal[i] = (SpeedProfileRecord) speedProfiles.get(i);
        }
        return retVal;
    }



}
