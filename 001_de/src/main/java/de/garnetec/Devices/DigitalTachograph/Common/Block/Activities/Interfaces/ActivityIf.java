/*
 * Declares read access to one day of activity data: its date, its odometer value at midnight, a
 * time value and an XML rendering controlled by two flags. It also offers four record kinds
 * (place, specific condition, VuCardIW and activity change), each available by index, as a whole
 * array and as a count.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces;

public interface ActivityIf {

	public abstract long getActivityDate();

	public abstract long getOdometerValueMidnight();

	public abstract String getXmlStream(boolean showDataAsStoredInDownload, boolean showDetails);

	public abstract SpecificConditionRecordIf getSpecificConditionRecord(int i);

	public abstract VuCardIWRecordIf getVuCardIWRecord(int i);

	public abstract ActivityChangeInfoIf getActivityChangeInfo(int i);

	public abstract int getNoOfPlaceRecords();

	public abstract int getNoOfSpecificConitionRecords();

	public abstract int getNoOfVuCardIWRecords();

	public abstract int getNoOfActivityChanges();

	public abstract VuPlaceDailyWorkPeriodRecordIf getVuPlaceDailyWorkPeriodRecord(
			int i);

	public abstract ActivityChangeInfoIf[] getActivityChangeInfos();

	public abstract VuPlaceDailyWorkPeriodRecordIf[] getVuPlaceDailyWorkPeriodRecords();

	public abstract SpecificConditionRecordIf[] getSpecificConditionRecords();

	public abstract long getTimeReal();

	public abstract VuCardIWRecordIf[] getVuCardIWRecords();

}
