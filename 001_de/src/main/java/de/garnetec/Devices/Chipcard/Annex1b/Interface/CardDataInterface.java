/*
 * Declares the contract for one chipcard's data, grouped by elementary file (EF). Data enters
 * through setData or readDataFromFile, both of which may fail with CommonChipcardException. For
 * each EF there is then up to four kinds of accessor: a parsed object that may throw
 * ParsingException, a presence check, the stored raw bytes and a hash of those bytes. In the
 * workshop implementation shown, each parsed getter calls parseData before returning its object,
 * so parsing happens on first access and not when the data is set.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Interface;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCaCertificateCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCardCertificateCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfControlActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCurrentUsage;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDriverActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDrivingLicenseInfo;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfEventsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfFaultsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIcCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfIccCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfPlaces;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfSpecificConditions;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfVehicleUsed;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfCompanyActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfControlerActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfCardDownloadDriver;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfIdentificationDriver;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfCardDownloadWorkshop;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Covers several card types in one contract: driver and workshop download and identification
 * getters both appear, alongside company, controller and control activity getters, so an
 * implementation may have nothing to return for some of them.
 */
public interface CardDataInterface {
	/**
	 * Loads card data from the source the implementation was configured with; a failure surfaces
	 * as CommonChipcardException, the same type setData uses.
	 */
	void readDataFromFile() throws CommonChipcardException;

	/**
	 * The workshop implementation overrides this to clear its parsed-state flag after storing the
	 * bytes, so the parsed getters rebuild their objects from the new data.
	 */
	void setData(byte[] dataSend) throws CommonChipcardException;

	/**
	 * Each parsed getter may throw ParsingException, both for malformed bytes and, in the workshop
	 * getEfCalibration, for an EF with no data; getEfApplicationIdentification there instead
	 * returns null when no data is set.
	 */
	public EfCaCertificateCommon getEfCaCertificate() throws ParsingException;
	
	public EfCardCertificateCommon getEfCardCertificate() throws ParsingException;
	
	public EfIcCommon getEfIc() throws ParsingException;

	public EfIccCommon getEfIcc() throws ParsingException;
	
	public EfApplicationIdentificationCommon getEfApplicationIdentification() throws ParsingException;
	
	/**
	 * Workshop implementation: throws ParsingException with the key NO_DATA_SET_FOR_EF_CALIBRATION
	 * when no calibration bytes are set, rather than returning null.
	 */
	public EfCalibration getEfCalibration() throws ParsingException;
	
	/**
	 * Download and identification have separate driver and workshop getters but share a single raw
	 * accessor each (getDataEfCardDownload, getDataEfIdentification) and a single
	 * hasEfIdentification check.
	 */
	public EfCardDownloadDriver getEfCardDownloadDriver() throws ParsingException;
	
	public EfCardDownloadWorkshop getEfCardDownloadWorkshop() throws ParsingException;
	
	public EfControlActivityData getEfControlActivityData() throws ParsingException;
	
	public EfControlerActivityData getEfControlerActivityData() throws ParsingException;
	
	public EfCompanyActivityData getEfCompanyActivityData() throws ParsingException;
	
	/**
	 * The spelling Ussage is part of the method name here and in hasEfCurrentUssage, while the raw
	 * and hash accessors use getDataEfCurrentUsage and getHashEfCurrentUsage.
	 */
	public EfCurrentUsage getEfCurrentUssage() throws ParsingException;
	
	public EfDriverActivityData getEfDriverActivityData() throws ParsingException;
	
	public EfDrivingLicenseInfo getEfDrivingLicenseInfo() throws ParsingException;

	public EfEventsData getEfEventsData() throws ParsingException;
	
	public EfFaultsData getEfFaultsData() throws ParsingException;

	public EfIdentificationDriver getEfIdentificationDriver() throws ParsingException;
	
	public EfIdentificationWorkshop getEfIdentificationWorkshop() throws ParsingException;
	
	public EfPlaces getEfPlaces() throws ParsingException;
	
	public EfSpecificConditions getEfSpecificConditions() throws ParsingException; 
	
	public EfVehicleUsed getEfVehicleUsed() throws ParsingException; 
	
	/**
	 * Presence checks declare no checked exception, so a caller can test for an EF before calling
	 * its getter, which may throw ParsingException.
	 */
	public boolean hasEfApplicationIdentification();
	
	public boolean hasEfCaCertificate();

	public boolean hasEfCardCertificate();
	
	public boolean hasEfCardDownloadDriver();
	
	public boolean hasEfCardDownloadWorkshop();
	
	public boolean hasEfCompanyActivityData();
	
	public boolean hasEfControlerActivityData();
	
	public boolean hasEfDrivingLicenseInfo(); 
	
	public boolean hasEfEventsData();
	
	public boolean hasEfIC();
	
	public boolean hasEfICC();
	
	public boolean hasEfFaultsData();
	
	public boolean hasEfIdentification();
	
	public boolean hasEfDriverActivityData();
	
	public boolean hasEfPlaces();
	
	public boolean hasEfVehicleUsed();
	
	public boolean hasEfSpecificConditions();

	public boolean hasEfControlActivityData();

	public boolean hasEfCurrentUssage();
	
	public boolean hasEfCalibration();
	
	/**
	 * Raw accessors return the EF content as bytes rather than a parsed object, so they are usable
	 * even where parsing would throw.
	 */
	public byte[] getDataEfIcc();

	public byte[] getDataEfIc();

	public byte[] getDataEfApplicationIdentification();

	public byte[] getDataEfCardCertificate();

	public byte[] getDataEfCACertificate();

	public byte[] getDataEfIdentification();

	/**
	 * One accessor for both driver and workshop download data; which kind the bytes hold depends
	 * on the card type of the implementation.
	 */
	public byte[] getDataEfCardDownload();

	public byte[] getDataEfDrivingLicenceInfo();

	public byte[] getDataEfEvents();

	public byte[] getDataEfFaults();

	public byte[] getDataEfDriverActivity();

	public byte[] getDataEfVehiclesUsed();

	public byte[] getDataEfPlaces();

	public byte[] getDataEfCurrentUsage();

	public byte[] getDataEfControlActivity();
	
	public byte[] getDataEfSpecificConditions();

	public byte[] getDataEfControllerActivity();

	public byte[] getDataEfCompanyActivity();
	
	public byte[] getDataEfCalibration();
	
	/**
	 * Each hash accessor pairs with the raw accessor of the same EF name; spellings vary between
	 * the two sets, for example getDataEfControllerActivity against getHashEfControlerActivity.
	 */
	public byte[] getHashEfIcc();

	public byte[] getHashEfIc();

	public byte[] getHashEfApplicationIdentification();

	public byte[] getHashEfCardCertificate();

	public byte[] getHashEfCACertificate();

	public byte[] getHashEfIdentification();

	public byte[] getHashEfCardDownload();

	public byte[] getHashEfDrivingLicenceInfo();

	public byte[] getHashEfEvents();

	public byte[] getHashEfFaults();

	public byte[] getHashEfDriverActivity();

	public byte[] getHashEfVehiclesUsed();

	public byte[] getHashEfPlaces();

	public byte[] getHashEfCurrentUsage();

	public byte[] getHashEfControlActivity();
	
	public byte[] getHashEfSpecificConditions();

	public byte[] getHashEfControlerActivity();

	public byte[] getHashEfCompanyActivity();
	
	public byte[] getHashEfCalibration();
	
}
