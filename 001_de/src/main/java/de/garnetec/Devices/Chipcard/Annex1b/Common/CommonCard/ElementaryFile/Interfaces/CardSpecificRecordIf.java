/*
 * Read access to a specific condition record's type and entry time.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces;

public interface CardSpecificRecordIf
{

	int getSpecificConditionType();

	long getEntryTime();

}
