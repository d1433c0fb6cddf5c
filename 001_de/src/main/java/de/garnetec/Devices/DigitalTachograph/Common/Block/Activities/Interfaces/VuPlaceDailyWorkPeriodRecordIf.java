/*
 * Declares the read-only view of a place record that VuPlaceDailyWorkPeriodRecord implements;
 * parseData and the setters exist only on that class, so code holding this interface gets no way
 * to change a record.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces;

import org.xml.sax.Attributes;

public interface VuPlaceDailyWorkPeriodRecordIf {

	public abstract int getCardType();

	public abstract int getDailyWorkPeriodCountry();

	public abstract String getCardIdentification();

	public abstract String getFullCardNumber();

	public abstract int getCardIssuingMemberstate();

	public abstract String getFullCardIdentification();

	public abstract long getEntryTime();

	public abstract long getVehicleOdometerValue();

	public abstract int getEntryTypeDailyWorkPeriod();

	public abstract int getDailyWorkPeriodRegion();

	public abstract Attributes getAttributes(boolean showDataAsStoredInDownload);

}
