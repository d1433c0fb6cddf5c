/*
 * Declares read access to one calibration record of a tachograph's technical data. Most values
 * come in pairs: a typed getter returning a boxed wrapper or a String, and a getter with the
 * suffix Str that returns the same value as text. getAttributes offers the whole record as SAX
 * Attributes, which suits XML output.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.Interfaces;

import org.xml.sax.Attributes;

/**
 * Interface structuring the calibration records for the technical data
 */
public interface CalibrationRecordIf {

    /**
     * Has no Str counterpart, unlike most getters here.
     */
    public String getAppNo();

    /**
     * Returns the record in the org.xml.sax Attributes form used for XML element attributes; the
     * shown code does not define what the complete flag selects.
     */
    public Attributes getAttributes(boolean complete);

    /**
     * The typed getters return wrapper types such as Integer, Long, Float, Boolean and Character,
     * so the language allows them to return null where an implementation has no value.
     */
    public Integer getAuthorisedSpeed();

    public String getAuthorisedSpeedStr();

    public Integer getAwert();

    public String getAwertStr();

    public Boolean getBremse();

    public String getBremseStr();

    public Integer getCalibrationNumber();

    public String getCalibrationNumberStr();

    public Integer getCalibrationPurpose();

    public String getCalibrationPurposeStr();

    public Integer getCardIssuingMemberstate();

    public String getCardIssuingMemberstateStr();

    public Character getCardRenewalIndex();

    public String getCardRenewalIndexStr();

    public Character getCardReplacementIndex();

    public String getCardReplacementIndexStr();

    public Integer getCardType();

    public String getCardTypeStr();

    public Float getClkgang();

    public String getClkgangStr();

    /**
     * The date is returned as a String, while the next calibration date below and the time values
     * are returned as Long.
     */
    public String getDate();

    public String getDateStr();

    public String getDriverIdentification();

    public String getDriverIdentificationStr();

    public String getErzeugnisschluessel();

    public String getErzeugnisschluesselStr();

    public Integer getK();

    public String getKStr();

    public Integer getKalt();

    public String getKaltStr();

    public Float getKorrWert();

    public String getKorrWertStr();

    public Float getKorrekturwert();

    public String getKorrekturwertStr();

    public Integer getL();

    public String getLStr();

    public Integer getN1wert();

    public String getN1wertStr();

    public Integer getNewOdometer();

    public String getNewOdometerStr();

    public Long getNewTimeValue();

    public String getNewTimeValueStr();

    public Long getNextCalibrationDate();

    public String getNextCalibrationDateStr();

    public Integer getNwert();

    public String getNwertStr();

    public Integer getOldOdometer();

    public String getOldOdometerStr();

    public Long getOldTimeValue();

    public String getOldTimeValueStr();

    public String getReifentyp();

    public String getReifentypStr();

    public Integer getRollenAnpassung();

    public String getRollenAnpassungStr();

    public Integer getSdsType();

    public String getSdsTypeStr();

    /**
     * The sensor serial number is split into number, manufacturer code, month and type, and each
     * part has its own typed and text getter.
     */
    public Long getSensorSerialNumber();

    public Integer getSensorSerialNumberManufacturerCode();

    public String getSensorSerialNumberManufacturerCodeStr();

    public Integer getSensorSerialNumberMonth();

    public String getSensorSerialNumberMonthStr();

    public String getSensorSerialNumberStr();

    public Integer getSensorSerialNumberType();

    public String getSensorSerialNumberTypeStr();

    public Integer getTcotyp();

    public String getTcotypStr();

    public String getTyreSize();

    /**
     * Returns the tyreSize string.
     *
     * @return the tyreSizeStr String.
     */
    public String getTyreSizeStr();

    public Float getV();

    public Float getV1();

    public String getV1Str();

    public Float getV2();

    public String getV2Str();

    public Float getV3();

    public String getV3Str();

    public String getVStr();

    public String getVin();

    public String getVinStr();

    public String getVrn();

    public Integer getVrnCodepage();

    public String getVrnCodepageStr();

    public Integer getVrnNation();

    public String getVrnNationStr();

    public String getVrnStr();

    public String getVuPartNumber();

    /**
     * Returns the VuPartNumber string.
     *
     * @return the VuPartNumberStr String.
     */
    public String getVuPartNumberStr();

    /**
     * The VU serial number uses the same four-part split as the sensor serial number, with typed
     * and Str getters for each part.
     */
    public Long getVuSerialNumber();

    public Integer getVuSerialNumberManufacturerCode();

    public String getVuSerialNumberManufacturerCodeStr();

    public Integer getVuSerialNumberMonth();

    public String getVuSerialNumberMonthStr();

    public String getVuSerialNumberStr();

    public Integer getVuSerialNumberType();

    public String getVuSerialNumberTypeStr();

    public Integer getW();

    public String getWStr();

    public Integer getWegstrecke();

    public String getWegstreckeStr();

    /**
     * Sits alongside getWorkshopAddress and getWorkshopAddressStr below and has no Str counterpart
     * of its own.
     */
    public String getWorkshopAddres();

    /**
     * Returns a primitive int, so it can never be null, unlike getVrnCodepage's Integer.
     */
    public int getWorkshopAddresCodepage();

    public String getWorkshopAddress();

    public String getWorkshopAddressStr();

    public Long getWorkshopCardExpiryDate();

    public String getWorkshopCardExpiryDateStr();

    public String getWorkshopName();

    /**
     * Like the address codepage, it returns a primitive int rather than a wrapper.
     */
    public int getWorkshopNameCodepage();

    public String getWorkshopNameStr();
}
