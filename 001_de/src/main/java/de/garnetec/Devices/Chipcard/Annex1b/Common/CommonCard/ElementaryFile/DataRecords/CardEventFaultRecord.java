/*
 * Decodes one fixed-width card event or fault record of 24 bytes from a byte array and keeps its
 * fields for the getters. parseData walks the fields in a fixed order with a small state machine.
 * It uses dataLen both to size each read and to advance the position. It returns the offset just
 * past the record, so a caller can parse consecutive records. Until parseData has run, the getters
 * return the zero and empty defaults set by the constructor.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardEventFaultRecordIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.nio.charset.CharacterCodingException;

/**
 * Class which supports a single CardEventFault record.
 * 
 * 
 */
public class CardEventFaultRecord implements CardEventFaultRecordIf
{
  // Field/IDs for parsing
  protected static final int ID_EVENT_FAULT_TYPE              = 0;
  /**
   * Each ID indexes dataLen, and fields are read in ID order, so the widths 1, 4, 4, 1 and 14
   * place them at offsets 0, 1, 5, 9 and 10 from start, 24 bytes in all.
   */
  protected static final int ID_BEGIN_TIME                    = 1;
  protected static final int ID_END_TIME                      = 2;
  protected static final int ID_VEHICLE_REGISTRATION_NATION   = 3;
  protected static final int ID_VEHICLE_REGISTRATION_NUMBER   = 4;
  /**
   * ID_END stops the loop; its dataLen entry of 0 is never added, because oldState never holds it.
   */
  protected static final int ID_END                           = 5;

  // The minimum datasize expected to parse successful
  protected static final int MIN_EXPECTED_DATASIZE = 24;

  // The length information of the different read part of the binary data
  protected static final int[] dataLen = {1,4,4,1,14,0};

  /**
   * Member variable.
   */

  protected int eventFaultType;
  protected long eventFaultBeginTime;
  protected long eventFaultEndTime;
  protected int vehicleRegistrationNation;
  /**
   * Code page byte that sits in front of the registration number and selects how its remaining 13
   * bytes are decoded.
   */
  protected int vehicleRegistrationNumberCP;
  protected String vehicleRegistrationNumber;

  public CardEventFaultRecord()
  {
    eventFaultType = 0;
    eventFaultBeginTime = 0;
    eventFaultEndTime  = 0;
    vehicleRegistrationNation  = 0;
    vehicleRegistrationNumberCP = 0;
    vehicleRegistrationNumber = "";
  } // end public CardEventFaultRecord()

  public int parseData(byte[] data, int start) throws ParsingException
  {
    int state = 0;
    int oldState = state;
    int position = start;
    int retVal = 0;

    // only used in the case of a correct datalength
    if((data != null) && (data.length >= MIN_EXPECTED_DATASIZE))
    {
      // Loop until we reach the end marker
      while((state !=ID_END) && (position < data.length))
      {
        // Saved before the switch moves state on, so the position advances by the width of the
        // field just read and not by the width of the next one.
        oldState = state;

        switch (state)
        {
          case ID_EVENT_FAULT_TYPE:
            eventFaultType = Convert.convertUnsignedByteToInt(data[position]);
            state = ID_BEGIN_TIME;
            break;

          case ID_BEGIN_TIME:
            eventFaultBeginTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
            state = ID_END_TIME;
            break;

          case ID_END_TIME:
            eventFaultEndTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[state]);
            state = ID_VEHICLE_REGISTRATION_NATION;
            break;

          case ID_VEHICLE_REGISTRATION_NATION:
            vehicleRegistrationNation = Convert.convertUnsignedByteToInt(data[position]);
            state = ID_VEHICLE_REGISTRATION_NUMBER;
            break;

          case ID_VEHICLE_REGISTRATION_NUMBER:
            // The 14-byte field is one code page byte followed by 13 text bytes; with start 0 the
            // code page is at offset 10 and the text at 11 to 23.
            vehicleRegistrationNumberCP = Convert.convertUnsignedByteToInt(data[position]);
            try 
            {
              vehicleRegistrationNumber = ISO8859.getStringCP(data, position+1, dataLen[state]-1, (byte)vehicleRegistrationNumberCP);
            } 
            catch (CharacterCodingException ex) 
            {
              // If decoding in the given code page fails, the same 13 bytes are decoded with the
              // platform default charset instead.
              vehicleRegistrationNumber = new String(data, position +1, dataLen[state]-1);
            }
            state = ID_END;
            break;   
        } // end switch (state)

        position += dataLen[oldState];
      }

      // After all five fields are read this is start + 24; the loop also stops as soon as position
      // reaches data.length, and that position is returned instead.
      retVal = position;
    }
    else throw new ParsingException("DATASIZE_MISMATCH");
    return retVal;
  }

  public int getEventFaultType()
  {
    return eventFaultType;
  }

  public long getEventFaultBeginTime()
  {
    return eventFaultBeginTime;
  }

  public long getEventFaultEndTime()
  {
    return eventFaultEndTime;
  }

  public int getVehicleRegistrationNation()
  {
    return vehicleRegistrationNation;
  }

  public String getVehicleRegistrationNumber()
  {
    return vehicleRegistrationNumber;
  }
}
