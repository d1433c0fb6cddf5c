/*
 * Parses a binary card file holding fixed-size place records and answers date queries over them.
 * getInstance sets the record count (multiplier), which fixes the minimum byte length parseData
 * demands. parseData walks a small state machine over the header (file id, checksum flag, length,
 * newest-record index) and then the records, filling cardPlaceRecords. The query methods read that
 * array, so they expect parseData to have run first. Entry times are seconds since the epoch and
 * are bucketed by UTC days and months.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardPlaceRecords;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardPlaceRecordIf;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Transparent file containing the card place records.
 * BINARY
 * size is dependent on Number of records:
 * CardPlaceRecord: 10 Bytes
 * number of CardPlaceRecords: multiplier
 */
public class EfPlaces extends EfCommon
{

	/**
	 * Id derived from type
	 */
	
 	protected int fid = 0;
	/**
	 * Length of data
	 */
	protected int len = 0;
	/**
	 * Default data length (846 bytes)
	 */
	private static final int DATALEN1 = 846;
	/**
	 * Minimum data length expected by parseData
	 */
	private int DATALEN = DATALEN1;
	/**
	 * Id of EF
	 */
	private static final int EF_ID = 0x506;

	/**
	 * Ids of Fields
	 */
	private static final int ID_NEWEST_RECORD = 2;
	
	private static final int ID_DATA = 3;
	
	private static final int ID_END = 4;
	
	/**
	 * Number of records to parse; stays 0 unless set through getInstance.
	 */
	private int multiplier = 0;

	
	
	/**
	 * Lengtharray for index 
	 * 0 - 3 Byte - file id reference and checksum flag
	 * 1 - 2 Byte - value of length
	 * 2 - 1 Byte - newestRecordIndex
	 * 3 - 10 Byte per record (= size(CardPlaceRecord)) - cardPlaceRecords
	 * 4 - 0 Byte
	 */
	private static final int[] datalen = 
		{
			3, //0
			2, //1
			1, //2
			10, //3
			0, //4
		};

	
	/* ##### Data #####
	 */
	protected CardPlaceRecordIf[] cardPlaceRecords;
	

	 /**
	  * Setting the multiplier also sets DATALEN to 6 + 10 * multiplier, e.g. 84 records give 846,
	  * the same as DATALEN1.
	  */
	 public static final EfPlaces getInstance(int multiplier)
     {
     	EfPlaces elementaryFile = new EfPlaces();
     	elementaryFile.setMultiplier(multiplier);
         return elementaryFile;
     }
	public int getFid()
	{
		return fid;
	}
	public int getLen()
	{
		return len;
	}
	public int parseData(byte[] data, int parseposition) throws ParsingException
	{
		int retVal = 0;
		
		if( (data == null) || (data.length < DATALEN) )
		{
			throw new ParsingException("DATASIZE_MISMATCH");
		}
		
		boolean error = false;
		int state = 0; // datatyp
		int oldstate = state; // datatyp
		int position = parseposition; // cursor (read at pos)
		
		boolean checksum = false;
		
		// Counts the records still to read; multiplier - stateLoops gives the array slots 0, 1, 2
		// and so on in order.
		int stateLoops = multiplier;
		
		cardPlaceRecords = new CardPlaceRecordIf[stateLoops];
		
		while ( (state != ID_END) && (!error) )
		{
			// oldstate keeps the field just handled, so the advance at the bottom of the loop uses
			// its width from datalen: 3, 2, 1, or 10 per record.
			oldstate = state;
			switch (state)
			{
				
				case 0: // fid
					// A wrong id sets error, but state still moves to 1 and the position still
					// advances by 3 before the loop stops.
					fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					if(fid != EF_ID)
					{
						error = true;
					}
					// test for checksum
					switch(data[position+2])
					{
						case 0:
							break;
						case 1:
							checksum = true;
							break;
						default:
							break;
					}
					
					state = 1;
					break;
				case 1: // len
				case 254: // skip (correction)
					len = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					
					// DATALEN is reassigned here, so later parseData calls on the same instance
					// check the array size against this value.
					if(checksum)
					{
						DATALEN = 133;
					}
					else
					{
						// With 84 records and no checksum the expected total is 846, so len must
						// be 841; with the checksum flag len must be 128.
						DATALEN = multiplier * datalen[3] + 5 + 1;
					}
					// compare length with calculated datalength
					if( (len+5) != DATALEN )
					{
						error = true;
					}
					
					if(checksum)
					{
						state = 253;
					}
					else
					{
						state = 2;
					}
					break;
					
				// The newest-record index byte is skipped, not stored; only the position moves by
				// one.
				case 2: // newestRecordIndex
					state = 3;
					break;

				case 3: // place records
					// With a multiplier of 0, no record is read, oldstate 4 adds no bytes, and the
					// state moves straight to the end.
					if(stateLoops != 0)
					{
						cardPlaceRecords[multiplier - stateLoops] = new CardPlaceRecords();
						((CardPlaceRecords) cardPlaceRecords[multiplier - stateLoops]).parseData(data, position);
						stateLoops--;
					}
					else
					{
						oldstate = 4;
					}
					
					if(stateLoops == 0)
					{
						state = 4;
					}
					break;
					
				// The checksum layout parses no records; the position jumps over len bytes, and
				// datalen[4] adds nothing.
				case 253: // skip (correction)
					cardPlaceRecords = new CardPlaceRecordIf[0];
					position += len;
					oldstate = 4;
					state = ID_END;
					break;
			}
			// set position
			position += datalen[oldstate];
			
		}
		if(error)
		{
			cardPlaceRecords = new CardPlaceRecordIf[0];
		}
		// This is the offset just past the last byte consumed, e.g. from position 0 with 84
		// records: 3 + 2 + 1 + 840 = 846.
		retVal = position;
		
		return retVal;
	}
	/**
	 * 
	 * @param multiplier 	- number of CardPlaceRecords
	 */
	private void setMultiplier(int multiplier) 
	{
		this.multiplier = multiplier;
		// len of tag + len of length + newestRecordIndex + records
		DATALEN = 6 + datalen[3] * multiplier;
	}
	
	public CardPlaceRecordIf[] getCardPlaceRecords()
	{
		return this.cardPlaceRecords;
	}
	/**
	 * timeValue is in seconds; the bounds are that UTC day's 00:00:00 and 23:59:59. For example,
	 * 90000 gives 86400 and 172799, and records are kept when start <= entryTime < end.
	 */
	public CardPlaceRecordIf[] getCardPlaceRecords(long timeValue)
	{
  		Calendar calStartTime = new GregorianCalendar();
  		calStartTime.setTimeZone(TimeZone.getTimeZone("UTC"));
  		calStartTime.setTimeInMillis(timeValue *1000L);
  		calStartTime.set(calStartTime.get(Calendar.YEAR),
  			calStartTime.get(Calendar.MONTH),
  			calStartTime.get(Calendar.DAY_OF_MONTH),
  			0,
  			0,
  			0);

  		Calendar calEndTime = (Calendar) calStartTime.clone();
  		calEndTime.set(calEndTime.get(Calendar.YEAR),
  			calEndTime.get(Calendar.MONTH),
  			calEndTime.get(Calendar.DAY_OF_MONTH),
  			23,
  			59,
  			59);

  		long startTime = calStartTime.getTime().getTime()/1000;
  		long endTime = calEndTime.getTime().getTime()/1000;
  	
  		
  		ArrayList placeRecords = new ArrayList();
  		for(int i = 0; i < cardPlaceRecords.length; i++)
  		{
  			// Each array element is dereferenced, so this relies on parseData having filled every
  			// slot.
  			if( (cardPlaceRecords[i].getEntryTime() >= startTime) && (cardPlaceRecords[i].getEntryTime() < endTime))
  			{
  				placeRecords.add(cardPlaceRecords[i]);
  			}
  		}
	
		CardPlaceRecordIf[] retVal = new CardPlaceRecordIf[placeRecords.size()];
		for(int i = 0; i < placeRecords.size(); i++)
		{
			retVal[i] = (CardPlaceRecordIf)placeRecords.get(i);
		}
		return retVal;
    }
    /**
     * The month's start is its first day at UTC midnight, and its end is the last day at
     * 23:59:59.999, both in milliseconds. Matching records are added as UTC-midnight calendars.
     * The TreeSet orders them, and entries on the same day compare equal, so they appear once.
     */
    public Collection getActivityDatesByMonthGroup(Calendar month)
    {
        Collection retVal = new TreeSet();
        long calStartValue = 0;
        long calEndValue = Long.MAX_VALUE;
 
        Calendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(normalizeDate(month.getTimeInMillis(), 86400000L));
        cal.set(Calendar.DATE, 1);
        calStartValue = cal.getTime().getTime();
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        calEndValue = cal.getTime().getTime();
        for(int i = 0; i < cardPlaceRecords.length; i++)
        {
            long timeReal = cardPlaceRecords[i].getEntryTime()*1000L;
            if( timeReal >= calStartValue && timeReal <= calEndValue )
            {
                cal = new GregorianCalendar();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis( normalizeDate(timeReal, 86400000L));
                retVal.add(cal);
            }
        }
        return retVal;
    }
    
    /**
     * Each record with a non-zero entry time maps to midnight of the last day of its month. The
     * key is year and zero-based month, so records in one month overwrite each other with an equal
     * calendar. The TreeSet then returns one calendar per month in date order.
     */
    public Collection getActivitiyMonthGroups()
    {
        Hashtable monthGroups = new Hashtable();
        for(int i = 0; i < cardPlaceRecords.length; i++)
        {
            long timeReal = cardPlaceRecords[i].getEntryTime()*1000L;
            if( timeReal != 0 )
            {
                Calendar cal = new GregorianCalendar();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                cal.setTimeInMillis( normalizeDate(timeReal, 86400000L));
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                monthGroups.put(Integer.toString(cal.get(Calendar.YEAR))+"/"+cal.get(Calendar.MONTH), cal);
            }
        }
        
        Collection retVal = new TreeSet();
        retVal.addAll(monthGroups.values());
        
  
        return retVal;
    }

    /**
     * Rounds down to a multiple of offset, e.g. 90061000 with a one-day offset gives 86400000,
     * which is UTC midnight.
     */
    private long normalizeDate(long timeValue, long offset)
    {
        long retVal = timeValue;

        retVal = retVal - (retVal % offset);

        return retVal;
    }

}
