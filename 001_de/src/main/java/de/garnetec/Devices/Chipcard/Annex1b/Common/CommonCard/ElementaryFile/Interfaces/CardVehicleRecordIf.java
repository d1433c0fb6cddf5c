/*
 * Read access to a vehicle usage record: odometer readings, first and last use, registration
 * nation and number, and the data block counter.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces;

public interface CardVehicleRecordIf
{

	public abstract int getVehicleOdometerBegin();

	public abstract int getVehicleOdometerEnd();

	public abstract long getVehicleFirstUse();

	public abstract long getVehicleLastUse();

	public abstract int getVehicleRegistrationNation();

	public abstract String getVehicleRegistrationNumber();

	public abstract String getVuDataBlockCounter();

}
