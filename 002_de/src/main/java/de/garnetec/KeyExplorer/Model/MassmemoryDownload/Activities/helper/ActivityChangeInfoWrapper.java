/*
 * Pairs one activity change from a tachograph activities block with the date, card number and
 * midnight time it belongs to, so that changes can be sorted and compared. Sorting goes by
 * activityDate, then cardNumber, then the wrapped change's own ordering. Equality instead checks
 * the date, the card number and midnightDateTime, and it adds the change's flags and values only
 * when both sides hold a change.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.helper;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.BlockParts.ActivityChangeInfo;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityChangeInfoWrapper implements Comparable
{
   public ActivityChangeInfoIf   activityChangeInfo;
   public long                   midnightDateTime = 0;
   public long                   activityDate     = 0;
   public String                 cardNumber       = "";
   public ActivitiesBlock        activityBlock;

   public int compareTo(Object o)
   {
      // Dates are compared first as longs; for example, 1000 against 2000 gives a negative result
      // and sorts this entry earlier.
      Long l1 = new Long(activityDate);
      Long l2 = new Long(((ActivityChangeInfoWrapper) o).activityDate);
      int retVal = l1.compareTo(l2);
      if(retVal == 0)
         retVal = cardNumber.compareTo(((ActivityChangeInfoWrapper) o).cardNumber);
      if(retVal == 0)
      {
         ActivityChangeInfoIf compActivityChangeInfo = ((ActivityChangeInfoWrapper) o).activityChangeInfo;
         // The wrapped change must be the concrete ActivityChangeInfo type, since the cast uses
         // that class's own ordering.
         retVal = ((ActivityChangeInfo) activityChangeInfo).compareTo(compActivityChangeInfo);
      }
      return retVal;
   }

   @Override
   public boolean equals(Object obj)
   {
      ActivityChangeInfoWrapper compActivity = (ActivityChangeInfoWrapper) obj;
      boolean retVal = activityDate == compActivity.activityDate
                                                && (cardNumber == null ? compActivity.cardNumber == null : cardNumber.equals(compActivity.cardNumber))
                                                && midnightDateTime == compActivity.midnightDateTime;
      ActivityChangeInfoIf compActivityChangeInfo = ((ActivityChangeInfoWrapper) obj).activityChangeInfo;
      // If either change is null, only date, card number and midnight time decide equality.
      if(activityChangeInfo != null && compActivityChangeInfo != null)
         retVal &= activityChangeInfo.isCardInserted() == compActivityChangeInfo.isCardInserted()
                   && activityChangeInfo.isCoDriverSlotUsed() == compActivityChangeInfo.isCoDriverSlotUsed()
                   && activityChangeInfo.isCrewDriving() == compActivityChangeInfo.isCrewDriving()
                   && activityChangeInfo.isDriverSlotUsed() == compActivityChangeInfo.isDriverSlotUsed()
                   && activityChangeInfo.getActivity() == compActivityChangeInfo.getActivity()
                   && activityChangeInfo.getCardState() == compActivityChangeInfo.getCardState()
                   && activityChangeInfo.getDrivingType() == compActivityChangeInfo.getDrivingType()
                   && activityChangeInfo.getSlotUsed() == compActivityChangeInfo.getSlotUsed()
                   && activityChangeInfo.getTimeOfChange() == compActivityChangeInfo.getTimeOfChange()
                   && activityChangeInfo.isSingleDriving() == compActivityChangeInfo.isSingleDriving();
      return retVal;
   }

   @Override
   public String toString()
   {
      // activityDate is read as epoch milliseconds and formatted in the default locale's date-time
      // style.
      DateFormat sdf = SimpleDateFormat.getDateTimeInstance();
      return sdf.format(new Date(activityDate)) + "\t" + cardNumber;
   }
}
