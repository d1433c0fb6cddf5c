/*
 * Decodes one fixed-size 58-byte record from a byte array into a card type, issuing state, card
 * number, two times and sixteen two-byte zone values. parseData walks a state machine. In each
 * pass the current state reads one field at the current offset, stores it and names the next
 * state, and the loop then moves the offset on by that field's dataLen entry. The getters return
 * what the last parseData stored, or the defaults if it was never called or rejected its input.
 * RevolutionProfilesBlock creates one instance per record and steps 58 bytes between records.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles.DataBlock;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class RevolutionProfileRecord
{
  /**
   * State ids double as indexes into dataLen, and their order is the order of the fields in the
   * record; ID_END is the finished state.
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
  private static final int ID_END = 19;

  /**
   * Byte width of each state's field, indexed by state id: 18 for type, state and number together,
   * 4 per time, 2 per zone, and 0 for ID_END. The widths add up to 18 + 4 + 4 + 16 × 2 = 58, which
   * must stay equal to MIN_EXPECTED_DATASIZE and to the 58 that RevolutionProfilesBlock advances
   * per record.
   */
  private static final int dataLen[] =
  {
      18, 4, 4,
      2, 2, 2, 2, 2,
      2, 2, 2, 2,
      2, 2, 2, 2,
      2, 2, 2,
      0
  };

  /**
   * Whole record length, checked before any field is read, so every read stays within the 58 bytes
   * after startpos.
   */
  private static final int MIN_EXPECTED_DATASIZE = 58;

  /**
   * 0xFF marks a card type and issuing state that have not been parsed; the other fields start as
   * an empty string or zero.
   */
  int cardType = 0xFF;
  int cardIssuingMemberState = 0xFF;
  String fullCardNumber = "";
  long cardInstertionTime = 0;
  long cardWithdrawalTime = 0;
  /**
   * Sixteen zone values, each read from two bytes in record order.
   */
  int revolutionPeriodZone1 = 0;
  int revolutionPeriodZone2 = 0;
  int revolutionPeriodZone3 = 0;
  int revolutionPeriodZone4 = 0;
  int revolutionPeriodZone5 = 0;
  int revolutionPeriodZone6 = 0;
  int revolutionPeriodZone7 = 0;
  int revolutionPeriodZone8 = 0;
  int revolutionPeriodZone9 = 0;
  int revolutionPeriodZone10 = 0;
  int revolutionPeriodZone11 = 0;
  int revolutionPeriodZone12 = 0;
  int revolutionPeriodZone13 = 0;
  int revolutionPeriodZone14 = 0;
  int revolutionPeriodZone15 = 0;
  int revolutionPeriodZone16 = 0;

  /**
   * Reads the record starting at startpos and returns the offset just past it. Whenever the size
   * check passes, the result is startpos + 58, because each state runs once and adds its own
   * width. Example: startpos 10 reads bytes 10 to 67 and returns 68. Null data, or fewer than 58
   * bytes from startpos, throws DATASIZE_MISMATCH before any field is changed.
   */
  public int parseData(byte[] rawData, int startpos) throws ParsingException
  {
    int currentState = ID_FULL_CARD_NUMBER;
    int oldState = currentState;
    int currentDataPos = startpos;
    int currentDataLen = 0;
    int recordsToParse = 1;

    if(rawData == null || rawData.length - startpos < MIN_EXPECTED_DATASIZE)
    {
      throw new ParsingException("DATASIZE_MISMATCH");
    }

    // loop through the record data
    while(currentState != ID_END && currentDataPos < rawData.length)
    {
      oldState = currentState;
      // set the state to the next state for remembering the old one
      // this can be done before the state is being used since
      // the information is neede at the end of the loop only
      switch(currentState)
      {
        case ID_FULL_CARD_NUMBER:
        {
          // card type and issuing member state are single bytes,
          // followed by the 16 byte card number
          cardType = Convert.convertUnsignedByteToInt(rawData[currentDataPos]);
          cardIssuingMemberState = Convert.convertUnsignedByteToInt(rawData[currentDataPos + 1]);
          // dataLen[currentState] - 2 is 16, so the number ends exactly at the end of the 18-byte
          // slot; a new slot width changes the string length with it.
          fullCardNumber = Convert.convertUnsignedByteArrayToString(rawData, currentDataPos + 2, dataLen[currentState] - 2);
          currentState = ID_CARD_INSERTION_TIME;
          break;
        }

        case ID_CARD_INSERTION_TIME:
        {
          // Four bytes are read into a long; the withdrawal time below uses the same width and
          // conversion.
          cardInstertionTime = Convert.convertUnsignedByteArrayToLong(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_CARD_WITHDRAWAL_TIME;
          break;
        }

        case ID_CARD_WITHDRAWAL_TIME:
        {
          cardWithdrawalTime = Convert.convertUnsignedByteArrayToLong(rawData, currentDataPos, dataLen[currentState]);
          currentState = ID_SPEED_PERIOD_ZONE_1;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_1:
        {
          // Each zone state reads two bytes and hands over to the next zone. Zone 1 starts at
          // record offset 18 + 4 + 4 = 26, so zone n sits at 26 + 2 × (n − 1).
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
          currentState = ID_SPEED_PERIOD_ZONE_16;
          break;
        }

        case ID_SPEED_PERIOD_ZONE_16:
        {
          revolutionPeriodZone16 = Convert.convertUnsignedByteArrayToInt(rawData, currentDataPos, dataLen[currentState]);
          // Last field: zone 16 sits at record offset 56 and ends at 58. ID_END then stops the
          // loop after this pass has advanced the offset.
          currentState = ID_END;
          break;
        }
      }
      // go to the next data position
      // only relevant if no exception was thrown
      currentDataPos += dataLen[oldState];
    }

    // Because oldState drives the advance, the final pass adds zone 16's 2 bytes and not ID_END's
    // 0.
    return currentDataPos;
  }

  /**
   * @return the fullCardNumber
   */
  public String getFullCardNumber()
  {
    return fullCardNumber;
  }

  /**
   * @return the cardType
   */
  public int getCardType()
  {
    // Still 0xFF when parseData has not run.
    return cardType;
  }

  /**
   * @return the cardIssuingMemberState
   */
  public int getCardIssuingMemberState()
  {
    // Still 0xFF when parseData has not run.
    return cardIssuingMemberState;
  }

  /**
   * @return the cardInstertionTime
   */
  public long getCardInstertionTime()
  {
    // The raw four-byte value as stored in the record; no epoch or time-zone conversion is applied
    // here.
    return cardInstertionTime;
  }

  /**
   * @return the cardWithdrawalTime
   */
  public long getCardWithdrawalTime()
  {
    return cardWithdrawalTime;
  }

  /**
   * @return the revolutionPeriodZone1
   */
  public int getRevolutionPeriodZone1()
  {
    // The zone getters return the raw two-byte numbers, with no scaling, and 0 until parsed.
    return revolutionPeriodZone1;
  }

  /**
   * @return the revolutionPeriodZone2
   */
  public int getRevolutionPeriodZone2()
  {
    return revolutionPeriodZone2;
  }

  /**
   * @return the revolutionPeriodZone3
   */
  public int getRevolutionPeriodZone3()
  {
    return revolutionPeriodZone3;
  }

  /**
   * @return the revolutionPeriodZone4
   */
  public int getRevolutionPeriodZone4()
  {
    return revolutionPeriodZone4;
  }

  /**
   * @return the revolutionPeriodZone5
   */
  public int getRevolutionPeriodZone5()
  {
    return revolutionPeriodZone5;
  }

  /**
   * @return the revolutionPeriodZone6
   */
  public int getRevolutionPeriodZone6()
  {
    return revolutionPeriodZone6;
  }

  /**
   * @return the revolutionPeriodZone7
   */
  public int getRevolutionPeriodZone7()
  {
    return revolutionPeriodZone7;
  }

  /**
   * @return the revolutionPeriodZone8
   */
  public int getRevolutionPeriodZone8()
  {
    return revolutionPeriodZone8;
  }

  /**
   * @return the revolutionPeriodZone9
   */
  public int getRevolutionPeriodZone9()
  {
    return revolutionPeriodZone9;
  }

  /**
   * @return the revolutionPeriodZone10
   */
  public int getRevolutionPeriodZone10()
  {
    return revolutionPeriodZone10;
  }

  /**
   * @return the revolutionPeriodZone11
   */
  public int getRevolutionPeriodZone11()
  {
    return revolutionPeriodZone11;
  }

  /**
   * @return the revolutionPeriodZone12
   */
  public int getRevolutionPeriodZone12()
  {
    return revolutionPeriodZone12;
  }

  /**
   * @return the revolutionPeriodZone13
   */
  public int getRevolutionPeriodZone13()
  {
    return revolutionPeriodZone13;
  }

  /**
   * @return the revolutionPeriodZone14
   */
  public int getRevolutionPeriodZone14()
  {
    return revolutionPeriodZone14;
  }

  /**
   * @return the revolutionPeriodZone15
   */
  public int getRevolutionPeriodZone15()
  {
    return revolutionPeriodZone15;
  }

  /**
   * @return the revolutionPeriodZone16
   */
  public int getRevolutionPeriodZone16()
  {
    return revolutionPeriodZone16;
  }

}
