/*
 * Decodes one fixed-width card place record of 10 bytes from a byte array and keeps the values for
 * the getters. The record holds entry time, entry type, country, region and odometer value.
 * parseData steps through the fields in a fixed order, taking each width from dataLen and
 * advancing by it. It returns the offset after the record so the caller can continue with the next
 * one.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardPlaceRecordIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Class which supports a single card place record.
 * 
 * 
 */
public class CardPlaceRecords implements CardPlaceRecordIf
{
    
    /**
     * Equals the sum of the field widths in dataLen, 4 + 1 + 1 + 1 + 3.
     */
    private static final int MIN_EXPECTED_DATASIZE = 10;
    /**
     * Widths in read order, indexed by the ID constants below; the trailing 0 belongs to ID_END,
     * which is never read.
     */
    private static final int[] dataLen = {4,1,1,1,3,0};

    private static final int ID_ENTRY_TIME = 0;
    private static final int    ID_ENTRY_TYPE_DAILY_WORK_PERIOD = 1;
    private static final int ID_DAILY_WORK_PERIOD_COUNTRY = 2;
    private static final int ID_DAILY_WORK_PERIOD_REGION = 3;
    private static final int ID_VEHICLE_ODOMETER_VALUE = 4;    
    private static final int ID_END = 5;

    
    private long entryTime = 0;
    private int entryTypeDailyWorkPeriod = 0;
    private int dailyWorkPeriodCountry = 0;
    private int dailyWorkPeriodRegion = 0;
    /**
     * Filled from a 3-byte unsigned value, so it ranges from 0 to 16777215.
     */
    private long vehicleOdometerValue = 0;
    
    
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
          // Kept so the position advances by the width of the field just decoded, since the switch
          // has already moved state to the next field.
          oldState = state;

          switch (state)
          {
            case ID_ENTRY_TIME:
            // With start 0 the fields sit at offsets 0, 4, 5, 6 and 7, and the record ends at 10.
            entryTime = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[ID_ENTRY_TIME]);
            state = ID_ENTRY_TYPE_DAILY_WORK_PERIOD;
            break;
          
            case ID_ENTRY_TYPE_DAILY_WORK_PERIOD:
            entryTypeDailyWorkPeriod = Convert.convertUnsignedByteToInt(data[position]);
            state = ID_DAILY_WORK_PERIOD_COUNTRY;
            break;

            case ID_DAILY_WORK_PERIOD_COUNTRY:
            dailyWorkPeriodCountry = Convert.convertUnsignedByteToInt(data[position]);
            state = ID_DAILY_WORK_PERIOD_REGION;
            break;
            
            case ID_DAILY_WORK_PERIOD_REGION:
            dailyWorkPeriodRegion = Convert.convertUnsignedByteToInt(data[position]);
            state = ID_VEHICLE_ODOMETER_VALUE;
            break;
            
            case ID_VEHICLE_ODOMETER_VALUE:
            vehicleOdometerValue = Convert.convertUnsignedByteArrayToLong(data, position, dataLen[ID_VEHICLE_ODOMETER_VALUE]);
            state = ID_END;
            break;
          } // end switch (state) 

          position += dataLen[oldState];
        } // end while((state !=ID_END) && (position < data.length))

        // Equals start + 10 once all fields are read; the loop also stops when position reaches
        // data.length, and that position is returned instead.
        retVal = position;
      } // end if((data != null) && (data.length >= MIN_EXPECTED_DATASIZE))
      else throw new ParsingException("DATASIZE_MISMATCH");
      return retVal;
    } // end public int parseData(byte[] data, int start) throws ParsingException


    public long getEntryTime()
    {
        return entryTime;
    }

    public int getEntryTypeDailyWorkPeriod()
    {
        return entryTypeDailyWorkPeriod;
    }

    public int getDailyWorkPeriodCountry()
    {
        return dailyWorkPeriodCountry;
    }

    public int getDailyWorkPeriodRegion()
    {
        return dailyWorkPeriodRegion;
    }

    public long getVehicleOdometerValue()
    {
        return vehicleOdometerValue;
    }
    
}
