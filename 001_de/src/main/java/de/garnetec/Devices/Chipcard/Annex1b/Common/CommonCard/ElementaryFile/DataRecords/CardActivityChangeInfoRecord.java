package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.XML.AttributesImplUtf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;

import org.xml.sax.Attributes;

/**
   * Single activity change information of a daily activity record, stored in 2 bytes.
   */
  public class CardActivityChangeInfoRecord implements ActivityChangeInfoIf, Comparable
  {
      /**
       * This contains the detailed information.<br/>
     * This information is stored as follows:<br/>
       * Bit 0 to 10, Time of change in minutes since 00.00 of current day<br/>
       * Bit 11 to 12, Activity<br/>
       * 00 = break/rest<br/>
       * 01 = availability<br/> 
       * 10 = work<br/> 
       * 11 = driving<br/>
       * Bit 13, Card status<br/>
       * 0 = inserted<br/>
       * 1 = not inserted<br/>
       * 14, Driving status<br/>
       * 0 = single<br/>
       * 1 = crew<br/>
       * 15, Slot status<br/>
       * 0 = first person<br/>
       * 1 = second person<br/>
     */
      public int activityChangeInfo = 0; 
      
      private String STR_ACTIVITY_CHANGE_INFO = "ActivityChangeInfo";

    private String STR_SLOT = "ActivityChangeInfoSlot";
    private String STR_DRIVING_STATUS = "ActivityChangeInfoDrivingStatus";
    private String STR_CARD_STATUS = "ActivityChangeInfoCardStatus";
    private String STR_ACTIVITY = "ActivityChangeInfoActivity";
    private String STR_TIME_OF_CHANGE = "ActivityChangeInfoTimeOfChange";
      
      /**
       * parses one CardActivityChangeInfoRecord coming from byte array.
       * The structure of the byte array is<br/>
       * START   ACTIVITYCHANGEINFO 2 byte
       * 
       * @param data The byte array to read
       * @param start The position to start reading in the byte array
       * @return The position after the read.
       * @throws ParsingException in case of wrong data.
       */
      public int parseData(byte[] data, int start) throws ParsingException
      {
          // only used in the case of a correct datalength
          if((data != null) && (data.length >= (start + 2))) 
          {
              // All getters below mask this 16-bit value. For example, 0x9BC3 gives slot 1,
              // driving type 0, card state 0, activity 3 and time 963 (16:03).
              activityChangeInfo = Convert.convertUnsignedByteArrayToInt(data, start, 2);
          } // end if((data != null) && ...)
          else throw new ParsingException("DATASIZE_MISMATCH");
          // Always advances by exactly two bytes. Null data, or fewer than two bytes after start,
          // throws instead.
          return start + 2;
      }
      
      public int getSlotUsed()
      {
          int retVal = 0;
          // Mask then shift, so the result is only ever 0 or 1. The same holds for getDrivingType
          // and getCardState.
          retVal = (activityChangeInfo & 0x8000)>>15;
          return retVal;
      }
      
      public boolean isDriverSlotUsed()
      {
          boolean retVal = false;
          retVal = ((getSlotUsed() == 0)?true:false);
          return retVal;
      }

      public boolean isCoDriverSlotUsed() {
          boolean retVal = false;
          retVal = ((getSlotUsed() == 1)?true:false);
          return retVal;
      }
      
      public int getDrivingType()
      {
          int retVal = 0;
          retVal = (activityChangeInfo & 0x4000)>>14;
          return retVal;
      }
      
      public boolean isSingleDriving()
      {
          boolean retVal = false;
          retVal = ((getDrivingType() == 0)?true:false);
          return retVal;
      }

      public boolean isCrewDriving() {
          boolean retVal = false;
          retVal = ((getDrivingType() == 1)?true:false);
          return retVal;
      }
      
      public int getCardState()
      {
          int retVal = 0;
          retVal = (activityChangeInfo & 0x2000)>>13;
          return retVal;
      }
      
      public boolean isCardInserted()
      {
          boolean retVal = false;
          // The sense is inverted: bit 13 clear means inserted.
          retVal = ((getCardState() == 0)?true:false);
          return retVal;
      }
      
      public int getActivity() 
      {
          int retVal = 0;
          // Two bits, so the result is 0 to 3, in the order listed in the field comment.
          retVal = (activityChangeInfo & 0x1800)>>11;
          return retVal;
      }

      public int getTimeOfChange() 
      {
          int retVal = 0;
          // Eleven bits allow 0 to 2047 minutes, and nothing here limits the value to one day.
          retVal = activityChangeInfo & 0x7ff;
          return retVal;
      }

      public Attributes getAttributes(boolean showDataAsStoredInDownload)
      {
          AttributesImplUtf attImpl = new AttributesImplUtf();
          
          // Raw mode emits the packed value as one decimal attribute. Otherwise the five decoded
          // fields are emitted instead, never both.
          if(showDataAsStoredInDownload)
          {
            attImpl.addAttribute(STR_ACTIVITY_CHANGE_INFO, STR_ACTIVITY_CHANGE_INFO, STR_ACTIVITY_CHANGE_INFO, "String", Integer.toString(activityChangeInfo));
          } // end if(showDataAsStoredInDownload)
          else
          {
            attImpl.addAttribute(STR_SLOT, STR_SLOT, STR_SLOT, "String", Integer.toString(getSlotUsed()));
            attImpl.addAttribute(STR_DRIVING_STATUS, STR_DRIVING_STATUS, STR_DRIVING_STATUS, "String", Integer.toString(getDrivingType()));
            attImpl.addAttribute(STR_CARD_STATUS, STR_CARD_STATUS, STR_CARD_STATUS, "String", Integer.toString(getCardState()));
            attImpl.addAttribute(STR_ACTIVITY, STR_ACTIVITY, STR_ACTIVITY, "String", Integer.toString(getActivity()));
            attImpl.addAttribute(STR_TIME_OF_CHANGE, STR_TIME_OF_CHANGE, STR_TIME_OF_CHANGE, "String", Integer.toString(getTimeOfChange()));            
          } // end if(showDataAsStoredInDownload)
          
          return attImpl;
      } 
      
     /**
     * Compares this object with the specified object for order.  
     * Returns a negative integer, zero, or a positive integer as this object is less than, equal to, 
     * or greater than the specified object.
     * 
     * @exception ClassCastException - if the specified object's type prevents it
     * from being compared to this Object.
     */
    public int compareTo(Object o)
    {
        CardActivityChangeInfoRecord infoRecord = (CardActivityChangeInfoRecord)o;
        int retVal = 0;
        // Orders by time of change alone. Two changes in the same minute compare as 0 even when
        // their flags differ, so a sorted set keeps only one of them. A null argument throws
        // NullPointerException and any other type throws ClassCastException.
        if(getTimeOfChange() > infoRecord.getTimeOfChange()) retVal = 1;
        else if(getTimeOfChange() < infoRecord.getTimeOfChange()) retVal = -1;
        else retVal = 0;
        
        return retVal;
    }

  } // end CardActivityChangeInfoRecord
