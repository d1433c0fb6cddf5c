/*
 * Declares read access to one VuCardIW record: card type, issuing member state, several forms of
 * card number and index, holder names, insertion, withdrawal and expiry times, odometer values,
 * slot and manual-input checks, details of a previous vehicle, and SAX attributes.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces;

import org.xml.sax.Attributes;

public interface VuCardIWRecordIf {

	public abstract int getCardType();

	public abstract long getCardWithdrawalTime();

	public abstract String getCardIdentification();

	public abstract long getPrevVehicleInfoVcardWithdrawalTime();

	public abstract String getCardRenewalIndex();

	public abstract int getPrevVehicleInfoVehicleRegistrationNation();

	public abstract int getPrevVehicleInfoVvehicleRegistrationNumberCP();

	public abstract long getCardInsertionDate();

	public abstract int getCardSlotNumber();

	public abstract int getCardHolderSurNameCP();

	public abstract int getCardHolderFirstNamesCP();

	public abstract String getFullCardNumber();

	public abstract String getFullCardIdentification();

	public abstract String getCardConsecutiveIndex();

	public abstract String getCardHolderFirstNames();

	public abstract int getCardIssuingMemberstate();

	public abstract String getPrevVehicleInfoVvehicleRegistrationNumber();

	public abstract String getCardReplacementIndex();

	public abstract long getCardExpiryDate();

	public abstract int getManualInputFlag();

	public abstract boolean isDriverSlotInserted();

	public abstract String getCardHolderSurName();

	public abstract int getVehicleOdometerValueAtInsertion();

	public abstract boolean isCoDriverSlotInserted();

	public abstract boolean hasManualEntries();

	public abstract int getVehicleOdometerValueAtWithdrawal();

	/**
	 * In VuPlaceDailyWorkPeriodRecord the matching parameter, when true, keeps the time as stored
	 * and, when false, formats it as a local date and time.
	 */
	public abstract Attributes getAttributes(boolean showDataAsStoredInDownload);

}
