/*
 * Decodes a revolution profiles block from a byte array. The block holds a one-byte SID of 118, a
 * one-byte TREP of 19, fifteen two-byte zone values, a two-byte record count and that many 58-byte
 * RevolutionProfileRecord entries. parseData runs a state machine like the record parser and
 * advances the offset by the dataLen of the state just handled. It stays in the profile state once
 * per record, then copies the consumed bytes into the inherited blockData and sets the inherited
 * dataParsed. The getters return the stored header values and the records in parse order.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;
import de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles.DataBlock.RevolutionProfileRecord;

import java.util.ArrayList;

/**
 * Class implements the revolution profiles block.
 * 
 */
public class RevolutionProfilesBlock extends CommonBlockData
{
  private static final int MIN_EXPECTED_DATASIZE = 17;
  /**
   * The first and second bytes must match these values, or a ParsingException is thrown. 118 and
   * 19 fit in a signed byte, so comparing them with rawData elements needs no masking.
   */
  private static final int SID = 118;
  private static final int TREP = 19;

  /**
   * State ids index dataLen. Zones 1 to 15 are ids 2 to 16, so the count state is 17 and the
   * profile state is 18.
   */
  private static final int ID_SID = 0;
  private static final int ID_TREP = 1;
  private static final int ID_SPEED_PERIOD_ZONE_1 = 2;
  private static final int ID_SPEED_PERIOD_ZONE_2 = 3;
  private static final int ID_SPEED_PERIOD_ZONE_3 = 4;
  private static final int ID_SPEED_PERIOD_ZONE_4 = 5;
  private static final int ID_SPEED_PERIOD_ZONE_5 = 6;
  private static final int ID_SPEED_PERIOD_ZONE_6 = 7;
  private static final int ID_SPEED_PERIOD_ZONE_7 = 8;
  private static final int ID_SPEED_PERIOD_ZONE_8 = 9;
  private static final int ID_SPEED_PERIOD_ZONE_9 = 10;
  private static final int ID_SPEED_PERIOD_ZONE_10 = 11;
  private static final int ID_SPEED_PERIOD_ZONE_11 = 12;
  private static final int ID_SPEED_PERIOD_ZONE_12 = 13;
  private static final int ID_SPEED_PERIOD_ZONE_13 = 14;
  private static final int ID_SPEED_PERIOD_ZONE_14 = 15;
  private static final int ID_SPEED_PERIOD_ZONE_15 = 16;
  private static final int ID_NO_OF_SPEED_PROFILES = 17;
  private static final int ID_SPEED_PROFILES = 18;
  private static final int ID_END = 19;

  /**
   * Widths by state id: 1 each for SID and TREP, 2 for each of the fifteen zones and for the count
   * at id 17, 58 per profile record, and 0 for ID_END. The header is 1 + 1 + 30 + 2 = 34 bytes, so
   * the first record starts at startpos + 34.
   */
  private static final int dataLen[] =
  {
      1, 1,
      2, 2, 2, 2, 2,
      2, 2, 2, 2,
      2, 2, 2, 2,
      2, 2, 2,
      58,
      0
  };


  /**
   * Record count as read from the header, kept apart from recordsToParse, which parseData counts
   * down.
   */
  private int noOfRevolutionProfiles = 0;
  private int revolutionPeriodZone1 = 0;
  private int revolutionPeriodZone2 = 0;
  private int revolutionPeriodZone3 = 0;
  private int revolutionPeriodZone4 = 0;
  private int revolutionPeriodZone5 = 0;
  private int revolutionPeriodZone6 = 0;
  private int revolutionPeriodZone7 = 0;
  private int revolutionPeriodZone8 = 0;
  private int revolutionPeriodZone9 = 0;
  private int revolutionPeriodZone10 = 0;
  private int revolutionPeriodZone11 = 0;
  private int revolutionPeriodZone12 = 0;
  private int revolutionPeriodZone13 = 0;
  private int revolutionPeriodZone14 = 0;
  private int revolutionPeriodZone15 = 0;

  /**
   * Raw list of RevolutionProfileRecord objects in the order they appear in the data;
   * getRevolutionProfileRecords casts each entry back.
   */
  private ArrayList revolutionProfiles = new ArrayList();

  /**
   * Parses from startpos and returns the offset just past the last profile record. Example: a
   * count of 2 gives 34 header bytes plus 2 × 58, so the result is startpos + 150 and blockData
   * holds those 150 bytes. It throws ParsingException for a null or too short array, a wrong SID
   * or TREP, or a count whose records would run past the array.
   */
  public int parseData(byte[] rawData, int startpos) throws ParsingException
  {
    int currentState = ID_SID;
    int oldState = currentState;
    int currentDataPos = startpos;
    int currentDataLen = 0;
    int recordsToParse = 1;

    // Cleared first, so that any exception thrown below leaves the block marked as not parsed.
    dataParsed = false;
    if(rawData == null || rawData.length < MIN_EXPECTED_DATASIZE)
    {
      throw new ParsingException("DATASIZE_MISMATCH");
    }

    // loop through the revolution profiles block data
    while(currentState != ID_END && currentDataPos < rawData.length)
    {
      oldState = currentState;
      // set the state to the next state for remembering the old one
      // this can be done before the state is being used since
      // the information is neede at the end of the loop only
      switch(currentState)
      {
        case ID_SID:
        {
          if(rawData[currentDataPos] == SID)
            currentState = ID_TREP;
          else
            throw new ParsingException("WRONG_SID_FOR_OVERVIEWBLOCK");
          break;
        }

        case ID_TREP:
        {
          if(rawData[currentDataPos] == TREP)
            currentState = ID_SPEED_PERIOD_ZONE_1;
          else
            throw new ParsingException("WRONG_TREP_FOR_OVERVIEWBLOCK");
          break;
        }

        case ID_SPEED_PERIOD_ZONE_1:
        {
          revolutionPeriodZone1 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_2;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_2:
        {
          revolutionPeriodZone2 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_3;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_3:
        {
          revolutionPeriodZone3 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_4;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_4:
        {
          revolutionPeriodZone4 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_5;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_5:
        {
          revolutionPeriodZone5 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_6;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_6:
        {
          revolutionPeriodZone6 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_7;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_7:
        {
          revolutionPeriodZone7 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_8;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_8:
        {
          revolutionPeriodZone8 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_9;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_9:
        {
          revolutionPeriodZone9 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_10;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_10:
        {
          revolutionPeriodZone10 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_11;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_11:
        {
          revolutionPeriodZone11 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_12;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_12:
        {
          revolutionPeriodZone12 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_13;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_13:
        {
          revolutionPeriodZone13 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_14;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_14:
        {
          revolutionPeriodZone14 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_15;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_15:
        {
          revolutionPeriodZone15 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_NO_OF_SPEED_PROFILES;
          break;
        }

        case ID_NO_OF_SPEED_PROFILES:
        {
          // This two-byte count drives the profile state; 0 means no records follow.
          recordsToParse = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, 2);
          noOfRevolutionProfiles = recordsToParse;
          currentState = ID_SPEED_PROFILES;
          break;
        }

        case ID_SPEED_PROFILES:
        {
          // Checks that all remaining records fit before each one is read. With 3 records left at
          // offset 100, the array needs at least 274 bytes. The check runs again as the count
          // drops.
          if(currentDataPos + (recordsToParse * dataLen[currentState]) > rawData.length)
          {
            throw new ParsingException("DATASIZE_MISMATCH");
          }
          if(recordsToParse == 0)
          {
            currentState = ID_END;
            // Setting oldState too makes the final advance add dataLen[ID_END] = 0 instead of 58,
            // so the returned offset points right after the last record.
            oldState = ID_END;
          }

          // if there is still a record left we continue parsing...
          if(recordsToParse != 0)
          {
            // Each record parses at the current offset, and the loop then advances by
            // dataLen[ID_SPEED_PROFILES], which is 58 and matches the record's fixed size.
            RevolutionProfileRecord nextRecord = new RevolutionProfileRecord();
            nextRecord.parseData(rawData, currentDataPos);
            revolutionProfiles.add(nextRecord);
            // reduce the amount of records left to be parsed
            recordsToParse--;
          }

          // the state stays the same until recordsToParse reaches zero
        }
      }
      // go to the next data position
      // only relevant if no exception was thrown
      currentDataPos += dataLen[oldState];
    }

    // copy the raw data for the revolution profiles block and set the parsed flag
    // to indicate that the parsing was done and information can be retrieved
    blockData = new byte[currentDataPos - startpos];
    // Copies exactly the bytes consumed from startpos. The loop can also end because the offset
    // reached the array end right after the last record, and this gives the same range.
    System.arraycopy(rawData, startpos, blockData, 0, (currentDataPos - startpos));
    dataParsed = true;

    return currentDataPos;
  }


  public int getRevolutionPeriodZone1()
  {
    // Zone values are the raw two-byte header numbers, 0 until parsed; the block header has
    // fifteen zones, one fewer than RevolutionProfileRecord.
    return revolutionPeriodZone1;
  }


  public int getRevolutionPeriodZone2()
  {
    return revolutionPeriodZone2;
  }


  public int getRevolutionPeriodZone3()
  {
    return revolutionPeriodZone3;
  }


  public int getRevolutionPeriodZone4()
  {
    return revolutionPeriodZone4;
  }


  public int getRevolutionPeriodZone5()
  {
    return revolutionPeriodZone5;
  }


  public int getRevolutionPeriodZone6()
  {
    return revolutionPeriodZone6;
  }


  public int getRevolutionPeriodZone7()
  {
    return revolutionPeriodZone7;
  }


  public int getRevolutionPeriodZone8()
  {
    return revolutionPeriodZone8;
  }


  public int getRevolutionPeriodZone9()
  {
    return revolutionPeriodZone9;
  }


  public int getRevolutionPeriodZone10()
  {
    return revolutionPeriodZone10;
  }


  public int getRevolutionPeriodZone11()
  {
    return revolutionPeriodZone11;
  }


  public int getRevolutionPeriodZone12()
  {
    return revolutionPeriodZone12;
  }


  public int getRevolutionPeriodZone13()
  {
    return revolutionPeriodZone13;
  }


  public int getRevolutionPeriodZone14()
  {
    return revolutionPeriodZone14;
  }


  public int getRevolutionPeriodZone15()
  {
    return revolutionPeriodZone15;
  }


  public int getNoOfRevolutionProfiles()
  {
    // The header count; it equals the length of getRevolutionProfileRecords after a single
    // successful parse.
    return noOfRevolutionProfiles;
  }


  public RevolutionProfileRecord[] getRevolutionProfileRecords()
  {
    // Builds a new array on each call, in parse order; the elements are references to the same
    // record objects held in the list.
    RevolutionProfileRecord[] retVal = new RevolutionProfileRecord[revolutionProfiles.size()];

    for(int i = 0; i < retVal.length; i++)
    {
      retVal[i] = (RevolutionProfileRecord) revolutionProfiles.get(i);
    }

    return retVal;
  }

}
