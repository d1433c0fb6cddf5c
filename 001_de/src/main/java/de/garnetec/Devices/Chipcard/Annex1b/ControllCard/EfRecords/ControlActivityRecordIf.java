/*
 * Read-only view of one parsed control activity record, exposing its activity type and time, card
 * details, vehicle registration and download period bounds.
 */
package de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfRecords;

public interface ControlActivityRecordIf
{
	public abstract int getControlActivityType();
	public abstract long getControlActivityTime();
	public abstract int getCardType();
	public abstract int getCardIssuingMemberState();
	public abstract String getCardNumber();
	public abstract int getVrnNation();
	public abstract byte getVrnCodepage();
	public abstract String getVrn();
	public abstract long getDownloadPeriodBegin();
	public abstract long getDownloadPeriodEnd();
}
