package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords;

/**
 * Helperclass holding the data of one single daily activity record.
 *
 */
class ActivityDailyRecord
{
  protected int prevRecordLength = 0;
  protected int activityRecordLength = 0;
  protected long activityRecordDate = 0;
  protected String activityDailyPresenceCounter = "";
  protected int activityDayDistance = 0;
  /**
   * Stays null until createChangeInfoArray sizes it from activityRecordLength; the entries are
   * then filled in file order.
   */
  protected CardActivityChangeInfoRecord[] activityChangeInfo;

  public ActivityDailyRecord()
  {
  }
}
