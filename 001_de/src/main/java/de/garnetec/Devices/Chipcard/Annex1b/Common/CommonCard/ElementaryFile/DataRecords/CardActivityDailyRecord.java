package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Elementary file representing the driver activity activity records.
 * 
 * 
 */
public class CardActivityDailyRecord implements Comparable
{
   // Field/IDs for parsing
   protected final static int ID_PREVIOUS_RECORD_LENGTH        =  0;
   protected final static int ID_ACTIVITY_RECORD_LENGTH        =  1;
   protected final static int ID_ACTIVITY_RECORD_DATE          =  2;
   protected final static int ID_ACTIVITY_DAILY_PRESENCE_COUNTER=3;
   protected final static int ID_ACTIVITY_DAY_DISTANCE         =  4;
   protected final static int ID_ACTIVITY_CHANGE_INFO          =  5;
   protected final static int ID_END                           =  6;

   // The minimum datasize expected to parse successful
   protected final static int MIN_EXPECTED_DATASIZE = 12;

   // The length information of the different read part of the binary data
   protected final static int[] dataLen = {2,2,4,2,2,2,0};

   // The time duration for one single day for the offset (86400 seconds == 24 hours)
   protected final static int DAY_OFFSET = 86400;


   /**
   * @label Driver Activity Record
   */
  protected int prevRecordLength        = 0;
  protected int activityRecordLength    = 0;
  protected long activityRecordDate     = 0;
  protected String activityDailyPresenceCounter     = "";
  protected int activityDayDistance     = 0;
  protected CardActivityChangeInfoRecord[] activityChangeInfo;

  /**
  * @label Driver Activity Record
  */
  protected Hashtable activityDailyRecords = new Hashtable();

  public CardActivityDailyRecord()
  {
    this(0, 0, 0, "", 0, null);
  }  

  private CardActivityDailyRecord(int prevRecordLength, int activityRecordLength, long activityRecordDate, String activityDailyPresenceCounter, int activityDayDistance, CardActivityChangeInfoRecord[] activityChangeInfo)
  {
    this.prevRecordLength = prevRecordLength;
    this.activityRecordLength = activityRecordLength;
    this.activityRecordDate = activityRecordDate;
    this.activityDailyPresenceCounter = activityDailyPresenceCounter;
    this.activityDayDistance = activityDayDistance;
    this.activityChangeInfo = activityChangeInfo;
  }


  public int parseData(byte[] data, int start, int activiyStructureLength, int oldestActivity, int newestActivity) throws ParsingException
  {
    ActivityDailyRecord activityDailyRecord = new ActivityDailyRecord();
    int state = 0;
    int oldState = state;
    int position = start;
    int retVal = 0;
    int stateLoops = 0;
    boolean lastRun = (oldestActivity == newestActivity);
    int len = 0;
    RingBuffer ringBuffer = new RingBuffer(data, start, activiyStructureLength);

    // only used in the case of a correct datalength
    if((data != null) && (data.length >= MIN_EXPECTED_DATASIZE))
    {
      // This start position is the th read position in the ring buffer
      position = start + oldestActivity;

      // Loop until we reach the end marker
      while(state != ID_END)
      {

    // Do the parsing in this loop an let the loop exit with an target index returned from ringBuffer (position), which is the
    // Position in data or in overlarge mode the next position in data possibly beginn again at the start position.
        while((state !=ID_END) && (position < data.length))
        {
      oldState = state;
      len = dataLen[state];

          switch (state)
          {
            case ID_PREVIOUS_RECORD_LENGTH:
              // The ActivityDailyRecord holds the one single day information
              activityDailyRecord = new ActivityDailyRecord();
              activityDailyRecord.prevRecordLength = Convert.convertUnsignedByteArrayToInt(ringBuffer.getData(position, len), 0, len);
              state = ID_ACTIVITY_RECORD_LENGTH;
            break;

            case ID_ACTIVITY_RECORD_LENGTH:
              activityDailyRecord.activityRecordLength = Convert.convertUnsignedByteArrayToInt(ringBuffer.getData(position, len), 0, len);
        if((activityDailyRecord.prevRecordLength == 0) && (activityDailyRecord.activityRecordLength == 0))
        {
          state = ID_END;
          oldState = ID_END;
          position = start + activiyStructureLength;
          return position;
        } // end if((activityDailyRecord.prevRecordLength == 0) && ...)

        createChangeInfoArray(activityDailyRecord);
              stateLoops = activityDailyRecord.activityChangeInfo.length;
              state = ID_ACTIVITY_RECORD_DATE;
            break;

            case ID_ACTIVITY_RECORD_DATE:
              activityDailyRecord.activityRecordDate = Convert.convertUnsignedByteArrayToLong(ringBuffer.getData(position, len), 0, len);
              activityDailyRecords.put(new Long(activityDailyRecord.activityRecordDate), activityDailyRecord);
              state = ID_ACTIVITY_DAILY_PRESENCE_COUNTER;
            break;

            case ID_ACTIVITY_DAILY_PRESENCE_COUNTER:
              activityDailyRecord.activityDailyPresenceCounter = new String(ringBuffer.getData(position, len), 0 , len);
              state = ID_ACTIVITY_DAY_DISTANCE;
            break;

            case ID_ACTIVITY_DAY_DISTANCE:
              activityDailyRecord.activityDayDistance = Convert.convertUnsignedByteArrayToInt(ringBuffer.getData(position, len), 0, len);
              state = ID_ACTIVITY_CHANGE_INFO;
            break;

            case ID_ACTIVITY_CHANGE_INFO:
              if(stateLoops != 0)
              {
                activityDailyRecord.activityChangeInfo[activityDailyRecord.activityChangeInfo.length-stateLoops] = new CardActivityChangeInfoRecord();
                activityDailyRecord.activityChangeInfo[activityDailyRecord.activityChangeInfo.length-stateLoops].parseData(ringBuffer.getData(position, len), 0);
                stateLoops--;
              } // end if(stateLoops != 0)
              if(stateLoops == 0) {
                state = ID_END;
              } // end if(stateLoops == 0)
            break;
             
          } // end switch (state)
          // Here we get the next position in data from the ringbuffer.
          position = ringBuffer.getLastReadIndex();
        } // end while((state !=ID_END) && (position < data.length))
        if(lastRun) state = ID_END;
        else state = ID_PREVIOUS_RECORD_LENGTH;

        if((position - start) == newestActivity) lastRun = true;
      } // end while(state != ID_END)
    } // end if((data != null) && (data.length >= MIN_EXPECTED_DATASIZE))
    else throw new ParsingException("DATASIZE_MISMATCH");

    return position;
  } // end public int parseData(byte[] data, int start, ...

  private void createChangeInfoArray(ActivityDailyRecord activityDailyRecord) throws ParsingException {
     // The number of CardActivityChangeInfoRecord is depending on the dataSize !!     
   int arraySize = (activityDailyRecord.activityRecordLength-MIN_EXPECTED_DATASIZE)/2;
   if(arraySize<0) throw new ParsingException("WRONG_DAILY_ACTIVITY");
   if(arraySize > 1440) 
    arraySize = 1440; // in case of a violated datalength we do not want to create too much arrays.
   activityDailyRecord.activityChangeInfo = new CardActivityChangeInfoRecord[arraySize];
  }

  public CardActivityDailyRecord[] getAllActivityDailyRecords()
  {
    Collection col = activityDailyRecords.values();
    Iterator it = col.iterator();
    ActivityDailyRecord activityDailyRecord;
    CardActivityDailyRecord[] retVal = new CardActivityDailyRecord[col.size()];
    int i=0;

    while(it.hasNext())
    {
      activityDailyRecord = (ActivityDailyRecord)it.next();
      retVal[i] = new CardActivityDailyRecord(activityDailyRecord.prevRecordLength,
                                                activityDailyRecord.activityRecordLength,
                                                activityDailyRecord.activityRecordDate,
                                                activityDailyRecord.activityDailyPresenceCounter,
                                                activityDailyRecord.activityDayDistance,
                                                activityDailyRecord.activityChangeInfo);

          i++;
    } // end while(it.hasNext())
    return retVal;
  } // end public CardActivityDailyRecord[] getAllActivityDailyRecords()

  /**
   * @directed
   */
  public Collection getActivitiyMonthGroups()
  {
    Enumeration keyEnumeration = activityDailyRecords.keys();
    Hashtable monthGroups = new Hashtable();
    long timeReal = 0;
    Calendar cal;

    while(keyEnumeration.hasMoreElements())
    {
      timeReal = ((Long)keyEnumeration.nextElement()).longValue() * 1000;

      cal = new GregorianCalendar();
      cal.setTimeZone(TimeZone.getTimeZone("UTC"));
      cal.setTimeInMillis(timeReal);
      cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

      monthGroups.put(new StringBuffer().append(Integer.toString(cal.get(Calendar.YEAR))).append("/").append(cal.get(Calendar.MONTH)).toString(), cal);
    } // end while(keyEnumeration.hasMoreElements())
    Collection retVal = new TreeSet();
    retVal.addAll(monthGroups.values());

    return retVal;
  } // end public Collection getActivitiyMonthGroups()

  /**
   * @directed
   */
  public Collection getActivityDatesByMonthGroup(Calendar month)
  {
    Collection retVal = new TreeSet();
    long calStartValue = 0;
    long calEndValue = Long.MAX_VALUE;

    Calendar cal = new GregorianCalendar();
    cal.setTimeZone(TimeZone.getTimeZone("UTC"));
    cal.setTimeInMillis(month.getTimeInMillis() - month.getTimeInMillis() % (DAY_OFFSET * 1000L));    
    cal.set(Calendar.DATE, 1);
    calStartValue = cal.getTime().getTime();
    cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
    calEndValue = cal.getTime().getTime();

    Enumeration keyEnumeration = activityDailyRecords.keys();
    long timeReal = 0;
    while(keyEnumeration.hasMoreElements())  {
      timeReal = ((Long)keyEnumeration.nextElement()).longValue() * 1000;
      if((timeReal >= calStartValue) && (timeReal <= calEndValue))
      {
        cal = new GregorianCalendar();  
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(timeReal);   
        retVal.add(cal);
      } // end if((timeReal >= calStartValue) && ...))
    } // end while(keyEnumeration.hasMoreElements())

    return retVal;
  }

 /**
  * @directed
  */
  public CardActivityDailyRecord[] getActivitiesBetween(long startTimereal, long endTimereal) throws ActivityOutOfRangeException
  {
    Long[] timerange = {new Long(startTimereal), new Long(endTimereal)};
    int noOfElements = 1 + (int)((endTimereal - startTimereal) / DAY_OFFSET);
    CardActivityDailyRecord retVal = null;
    ArrayList activityRecords = new ArrayList();
    long timereal = startTimereal;
    ActivityDailyRecord activityDailyRecord;

    for(int i=0; i<noOfElements; i++)
    {
      // Only use days with an activity
      activityDailyRecord = (ActivityDailyRecord)activityDailyRecords.get(new Long(timereal));
      if(activityDailyRecord != null)
      {
        activityRecords.add(
        new CardActivityDailyRecord(activityDailyRecord.prevRecordLength, activityDailyRecord.activityRecordLength,
        activityDailyRecord.activityRecordDate, activityDailyRecord.activityDailyPresenceCounter, activityDailyRecord.activityDayDistance, activityDailyRecord.activityChangeInfo));
      } // end if(activityDailyRecord != null)
      timereal = timereal + DAY_OFFSET;
    } // end for(int i=0; i<noOfElements; i++)

    CardActivityDailyRecord[] activityRange = new CardActivityDailyRecord[activityRecords.size()];
    for(int i=0; i<activityRecords.size(); i++)
    {
      activityRange[i] = (CardActivityDailyRecord)activityRecords.get(i);

    } // end for(int i=0; i<activityRecords.size(); i++)

    return activityRange;
  } // end public CardActivityDailyRecord[] getActivitiesBetween(long startTimereal, long endTimereal)

 /**
  * @directed
  */
  public CardActivityDailyRecord getActivitieFrom(long timereal) throws ActivityOutOfRangeException
  {
    CardActivityDailyRecord retVal = null;
    ActivityDailyRecord activityDailyRecord = (ActivityDailyRecord)activityDailyRecords.get(new Long(timereal));

    if(activityDailyRecord != null)
    {
      retVal =
      new CardActivityDailyRecord(activityDailyRecord.prevRecordLength, activityDailyRecord.activityRecordLength,
      activityDailyRecord.activityRecordDate, activityDailyRecord.activityDailyPresenceCounter, activityDailyRecord.activityDayDistance, activityDailyRecord.activityChangeInfo);
    } // end if(activityDailyRecord != null)

    return retVal;
  } // end public CardActivityDailyRecord getActivitieFrom(long timereal) throws ActivityOutOfRangeException

  public int getPrevRecordLength()
  {
    return prevRecordLength;
  }

  public int getActivityRecordLength()
  {
    return activityRecordLength;
  }

  public long getActivityRecordDate()
  {
    return activityRecordDate;
  }

  public String getActivityDailyPresenceCounter()
  {
    return activityDailyPresenceCounter;
  }

  public int getActivityDayDistance()
  {
    return activityDayDistance;
  }

  public ActivityChangeInfoIf[] getActivityChangeInfo()
  {
    return activityChangeInfo;
  }

  /**
   * Compares the activityRecordDate of two records.
   * 
   * @param parm The record to compare.
   * @return The int according to compare-Vorgabe.
   */
  public int compareTo(Object parm)
  {
     CardActivityDailyRecord object = (CardActivityDailyRecord)parm;
     int result = 0;
     
     if(this.activityRecordDate < object.activityRecordDate) result = -1;
     else if(this.activityRecordDate == object.activityRecordDate) result = 0;
     else result = 1;
     
     return result;
  }  
}
