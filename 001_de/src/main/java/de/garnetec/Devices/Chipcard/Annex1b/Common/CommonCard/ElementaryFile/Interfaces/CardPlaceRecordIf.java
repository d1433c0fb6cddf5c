/*
 * Read access to a place record: entry time, entry type, country, region and vehicle odometer
 * value.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces;

public interface CardPlaceRecordIf
{

	public abstract long getEntryTime();

	public abstract int getEntryTypeDailyWorkPeriod();

	public abstract int getDailyWorkPeriodCountry();

	public abstract int getDailyWorkPeriodRegion();

	public abstract long getVehicleOdometerValue();

}
