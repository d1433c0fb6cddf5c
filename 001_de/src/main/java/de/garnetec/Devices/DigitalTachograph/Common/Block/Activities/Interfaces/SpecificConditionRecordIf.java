/*
 * Declares a record with an entry time, a condition type and SAX attributes for XML output.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces;

import org.xml.sax.Attributes;

public interface SpecificConditionRecordIf {

	public abstract long getEntryTime();

	public abstract int getSpecificConditionType();

	public abstract Attributes getAttributes(boolean showDataAsStoredInDownload);

}
