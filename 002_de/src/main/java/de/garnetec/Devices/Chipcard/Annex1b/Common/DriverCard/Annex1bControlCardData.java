/*
 * Puts the control-card data interface on the common card reader and hands parsing to a
 * ParseDriverCardData instance. Bytes go in through parseData, and the Ef getters return the
 * objects that parser built. The certificate getters override the superclass ones so they also
 * read from the parser. Every hasEf method answers false, several getters return null, and the
 * extra getData and getHash methods give empty arrays or null, none of them looking at the parser.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.DriverCard;

import de.garnetec.Devices.Chipcard.Annex1b.Common.Annex1bCommonCard;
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

public class Annex1bControlCardData extends Annex1bCommonCard implements Annex1bControlCardIf
{
    /**
     * One parser per instance, created with the object; the delegating getters read its state, so
     * they reflect whatever parseData has fed it.
     */
    ParseDriverCardData parseDriverCardData = new ParseDriverCardData();

    /**
     * Passes the buffer and start position straight to the parser and returns its int result
     * unchanged; a ParsingException from the parser propagates.
     */
    public int parseData(byte[] downloadData, int parseposition) throws ParsingException
    {
        return parseDriverCardData.parseData(downloadData, parseposition);
    }

    /**
     * Throws an unchecked exception on every call, so bytes enter this class through parseData and
     * not through the setData path that the superclass readFile uses on its processor.
     */
    public void setData(byte[] data)
    {
        throw new RuntimeException("Not implemented!");
    }

    /**
     * Asks the parser, unlike the hasEf methods below, which ignore it.
     */
    public boolean hasParsedData()
    {
        return parseDriverCardData.hasParsedData();
    }

    public EfApplicationIdentificationCommon getEfApplicationIdentification()
    {
        return parseDriverCardData.getEfApplicationIdentification();
    }

    /**
     * Overrides the superclass getter that asks cardDataProcessor and drops its ParsingException;
     * the CA certificate getter below does the same.
     */
    public EfCardCertificateCommon getEfCardCertificate()
    {
        return parseDriverCardData.getEfCardCertificate();
    }

    public EfCaCertificateCommon getEfCaCertificate()
    {
        return parseDriverCardData.getEfCaCertificate();
    }

    public EfIdentificationDriver getEfIdentificationDriver()
    {
        return parseDriverCardData.getEfIdentificationDriver();
    }

    public EfIdentificationWorkshop getEfIdentificationWorkshop()
    {
        return parseDriverCardData.getEfIdentificationWorkshop();
    }

    public EfDrivingLicenseInfo getEfDrivingLicenseInfo()
    {
        return parseDriverCardData.getEfDrivingLicenseInfo();
    }

    public EfEventsData getEfEventsData()
    {
        return parseDriverCardData.getEfEventsData();
    }

    public EfFaultsData getEfFaultsData()
    {
        return parseDriverCardData.getEfFaultsData();
    }

    public EfDriverActivityData getEfDriverActivityData()
    {
        return parseDriverCardData.getEfDriverActivityData();
    }

    public EfVehicleUsed getEfVehicleUsed()
    {
        return parseDriverCardData.getEfVehicleUsed();
    }

    public EfPlaces getEfPlaces()
    {
        return parseDriverCardData.getEfPlaces();
    }

    public EfCurrentUsage getEfCurrentUsage()
    {
        return parseDriverCardData.getEfCurrentUsage();
    }

    public EfControlActivityData getEfControlActivityData()
    {
        return parseDriverCardData.getEfControlActivityData();
    }

    public EfSpecificConditions getEfSpecificConditions()
    {
        return parseDriverCardData.getEfSpecificConditions();
    }

    /**
     * These hasEf methods return false whatever the parser holds, so they say nothing about what
     * the matching getters return.
     */
    public boolean hasEfIdentification()
    {
        return false;
    }

    public boolean hasEfIFaultsData()
    {
        return false;
    }

    public boolean hasEfICC()
    {
        return false;
    }

    public boolean hasEfIC()
    {
        return false;
    }

    public boolean hasEfEventsData()
    {
        return false;
    }

    public boolean hasEfDrivingLicenseInfo()
    {
        return false;
    }

    public boolean hasEfControlerActivityData()
    {
        return false;
    }

    public boolean hasEfCompanyActivityData()
    {
        return false;
    }

    public boolean hasEfCardDownload()
    {
        return false;
    }

    public boolean hasEfCardCertificate()
    {
        return false;
    }

    public boolean hasEfCaCertificate()
    {
        return false;
    }

    public boolean hasEfApplicationIdentification()
    {
        return false;
    }

    /**
     * Spelled apart from getEfCurrentUsage above, which asks the parser; this one returns null on
     * every call.
     */
    public EfCurrentUsage getEfCurrentUssage() throws ParsingException {
        return null;
    }

    public EfCalibration getEfCalibration() {
        return null;
    }

    public boolean hasEfCardDownloadWorkshop() {
        return false;
    }

    public boolean hasEfCardDownloadDriver() {
        return false;
    }

    /**
     * Unlike the null-returning getters around them, the two card download getters ask the parser
     * and declare ParsingException.
     */
    public EfCardDownloadWorkshop getEfCardDownloadWorkshop() throws ParsingException
    {
        return parseDriverCardData.getEfCardDownloadWorkshop();
    }

    public EfCardDownloadDriver getEfCardDownloadDriver() throws ParsingException
    {
        return parseDriverCardData.getEfCardDownloadDriver();
    }

    public boolean hasEfCurrentUssage()
    {
        return false;
    }

    public boolean hasEfControlActivityData()
    {
        return false;
    }

    public boolean hasEfSpecificConditions()
    {
        return false;
    }

    public boolean hasEfVehicleUsed()
    {
        return false;
    }

    public boolean hasEfPlaces()
    {
        return false;
    }

    public boolean hasEfDriverActivityData()
    {
        return false;
    }

    public boolean hasEfFaultsData()
    {
        return false;
    }

    /**
     * Empty body: returns at once without reading anything or changing state.
     */
    public void readDataFromFile() throws CommonChipcardException
    {
    }

    /**
     * Controller and company activity data and hashes come back as new empty arrays.
     */
    public byte[] getDataEfControllerActivity()
    {
        return new byte[0];
    }

    public byte[] getDataEfCompanyActivity()
    {
        return new byte[0];
    }

    public byte[] getHashEfControlerActivity()
    {
        return new byte[0];
    }

    public byte[] getHashEfCompanyActivity()
    {
        return new byte[0];
    }

    /**
     * Returns null instead of an object, so callers must check for null.
     */
    public EfCompanyActivityData getEfCompanyActivityData() throws ParsingException {
        return null;
    }

    public EfControlerActivityData getEfControlerActivityData() throws ParsingException {
        return null;
    }

    /**
     * Unlike the other getData and getHash methods, which return empty arrays, the calibration
     * ones return null.
     */
    public byte[] getHashEfCalibration() {
        return null;
    }

    public byte[] getDataEfCalibration() {
        return null;
    }

    public boolean hasEfCalibration() {
        return false;
    }
}
