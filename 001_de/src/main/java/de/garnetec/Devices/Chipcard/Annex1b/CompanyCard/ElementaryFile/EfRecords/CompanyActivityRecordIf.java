/*
 * Read-only view of one decoded activity record, the type EfCompanyActivityData hands out, with
 * getters and no setters.
 */
package de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords;

public interface CompanyActivityRecordIf {

	public int getCompanyActivityType();

	public long getCompanyActivityTime();

	public int getCardType();

	public int getCardIssuingMemberState();

	public String getCardNumber();

	public int getVrnNation();

	public byte getVrnCodepage();

	public String getVrn();

	public long getDownloadPeriodBegin();

	public long getDownloadPeriodEnd();

}
