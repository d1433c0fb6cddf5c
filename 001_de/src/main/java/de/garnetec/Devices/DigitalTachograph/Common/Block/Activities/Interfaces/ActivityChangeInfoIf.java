/*
 * Declares read access to one activity change entry: card state, activity, driving type, slot and
 * time of change as numbers, plus checks on slot, card and crew status, and SAX attributes for XML
 * output.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces;

import org.xml.sax.Attributes;

public interface ActivityChangeInfoIf {
	public abstract int getCardState();

	public abstract int getActivity();

	public abstract int getDrivingType();

	public abstract int getSlotUsed();

	public abstract int getTimeOfChange();

	public abstract boolean isCardInserted();

	public abstract boolean isCoDriverSlotUsed();

	public abstract boolean isCrewDriving();

	public abstract boolean isDriverSlotUsed();

	public abstract Attributes getAttributes(boolean showDataAsStoredInDownload);

	public abstract boolean isSingleDriving();

}
