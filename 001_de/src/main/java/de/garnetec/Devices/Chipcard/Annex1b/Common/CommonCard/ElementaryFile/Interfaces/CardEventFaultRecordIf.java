/*
 * Read access to an event or fault record: begin and end times, type and vehicle registration.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces;

public interface CardEventFaultRecordIf {

	long getEventFaultBeginTime();

	long getEventFaultEndTime();

	int getEventFaultType();

	int getVehicleRegistrationNation();

	String getVehicleRegistrationNumber();

}
