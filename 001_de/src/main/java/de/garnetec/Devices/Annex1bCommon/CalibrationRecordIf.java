/*
 * Declares the read-only view of one calibration record. It has String key constants, typed
 * getters that return wrapper types (Integer, Long, Float, Boolean, Character) or String, and a
 * second set of getters ending in Str that return String. EfCalibration hands its parsed records
 * out through this type, and its getCalibration() uses getNextCalibrationDate to choose which
 * records to return.
 */
package de.garnetec.Devices.Annex1bCommon;

public interface CalibrationRecordIf {
    /**
     * Key values are lowercase snake_case text, and most of them are just the constant name in
     * lower case.
     */
    public static final String SDS_TYPE = "sds_type";
    public static final String CALIBRATION_DATE = "calibration_date";
    public static final String CORRECTION_VALUE = "correction_value";
    public static final String BREAK = "break";
    public static final String K = "k";
    public static final String W = "w";
    public static final String L = "l";
    public static final String VIN = "vin";
    public static final String VU_SERIAL_NO = "vu_serial_no";
    /**
     * The two tyre constants break that pattern: VU_TYRE_TYPE is "tyre_type" and VU_TYRE_SIZE is
     * "tyre_size", with no vu_ prefix. Code that derives a key from a constant name would miss
     * them.
     */
    public static final String VU_TYRE_TYPE = "tyre_type";
    public static final String VU_TYRE_SIZE = "tyre_size";

    /**
     * Several keys in this second group are one or two letters long, and each value is its
     * constant name lowercased, e.g. N1 is "n1".
     */
    public static final String TCO_TYP = "tco_typ";
    public static final String KA = "ka";
    public static final String A = "a";
    public static final String N = "n";
    public static final String N1 = "n1";
    public static final String CLK = "clk";
    public static final String K_FACTOR = "k_factor";
    public static final String V = "v";
    public static final String ODOMETER_TEST = "odometer_test";
    public static final String ODOMETER_OLD = "odometer_old";
    public static final String V1 = "v1";
    public static final String V2 = "v2";
    public static final String V3 = "v3";
    public static final String APP_NO = "app_no";
public static final String VRN="vrn";
    public static final String VRN_NATION="vrn_nation";

    /**
     * getAppNo is the only typed getter here with no Str counterpart.
     */
    public String getAppNo();

    /**
     * Wrapper return types such as Character, Integer and Long let an implementation return null,
     * so callers that unbox the result must check it first.
     */
    public Character getCardRenewalIndex();

    public Integer getVrnNation();

    public Character getCardReplacementIndex();

    public Integer getAuthorisedSpeed();

    public Integer getCalibrationNumber();

    public Integer getCalibrationPurpose();

    public Integer getCardIssuingMemberstate();

    public Integer getCardType();

    public Integer getK();

    public Integer getL();

    public Integer getNewOdometer();

    public Integer getOldOdometer();

    public Integer getSensorSerialNumberManufacturerCode();

    public Integer getSensorSerialNumberMonth();

    public Integer getSensorSerialNumberType();

    public Integer getVrnCodepage();

    public Integer getVuSerialNumberManufacturerCode();

    public Integer getVuSerialNumberMonth();

    public Integer getVuSerialNumberType();

    public Integer getW();
    
    public Long getNewTimeValue();

    /**
     * EfCalibration.getCalibration() calls longValue() on this result and leaves out any record
     * where it is 0. Implementations used there must therefore return a non-null Long.
     */
    public Long getNextCalibrationDate();
    
    public Long getOldTimeValue();

    public Long getSensorSerialNumber();

    public Long getVuSerialNumber();

    public Long getWorkshopCardExpiryDate();

    public String getDriverIdentification();

    public String getTyreSize();

    public String getVin();

    public String getVrn();

    public String getVuPartNumber();

    public String getWorkshopAddress();

    public String getWorkshopName();

    public String getDate();
    
    /**
     * The Float getters in this group and the next (getV, getV1 to getV3, getKorrekturwert,
     * getClkgang, getKorrWert) return fractional values. The calibration parameters getK, getL and
     * getW above are Integer.
     */
    public Integer getTcotyp();
    public Float getV();
    public Float getV1();
    public Float getV2();
    public Float getV3();
    public Integer getWegstrecke();
    public Float getKorrekturwert();
    public Boolean getBremse();
    public String getReifentyp();

    /**
     * getSdsType is the one typed getter that returns a primitive int, so unlike the rest it can
     * never yield null.
     */
    public int getSdsType();
    public Integer getN1wert();
    public Integer getNwert();
    public Integer getAwert();
    public Float getClkgang();
    public String getErzeugnisschluessel();
    public Integer getKalt();
    public Float getKorrWert();
    public Integer getRollenAnpassung();
    
    
    /**
     * Each Str getter pairs by name with a typed getter and returns a String. Together they cover
     * every typed getter except getAppNo, and getVrnNationStr pairs with getVrnNation near the
     * top.
     */
    public String getCardRenewalIndexStr();
    public String getCardReplacementIndexStr();
    public String getAuthorisedSpeedStr();
    public String getCalibrationNumberStr();
    public String getCalibrationPurposeStr();
    public String getCardIssuingMemberstateStr();
    public String getCardTypeStr();
    public String getKStr();
    public String getLStr();
    public String getNewOdometerStr();
    public String getOldOdometerStr();
    public String getSensorSerialNumberManufacturerCodeStr();
    public String getSensorSerialNumberMonthStr();
    public String getSensorSerialNumberTypeStr();
    public String getVrnCodepageStr();
    public String getVuSerialNumberManufacturerCodeStr();
    public String getVuSerialNumberMonthStr();
    public String getVuSerialNumberTypeStr();
    public String getWStr();
    public String getNewTimeValueStr();
    public String getNextCalibrationDateStr();
    public String getOldTimeValueStr();
    public String getSensorSerialNumberStr();
    public String getVuSerialNumberStr();
    public String getWorkshopCardExpiryDateStr();
    public String getDriverIdentificationStr();
    public String getTyreSizeStr();
    public String getVinStr();
    public String getVrnStr();
    public String getVrnNationStr();
    public String getVuPartNumberStr();
    public String getWorkshopAddressStr();
    public String getWorkshopNameStr();
    public String getDateStr();
    public String getTcotypStr();
    public String getVStr();
    public String getV1Str();
    public String getV2Str();
    public String getV3Str();
    public String getWegstreckeStr();
    public String getKorrekturwertStr();
    public String getBremseStr();
    public String getReifentypStr();

    public String getSdsTypeStr();
    public String getN1wertStr();
    public String getNwertStr();
    public String getAwertStr();
    public String getClkgangStr();
    public String getErzeugnisschluesselStr();
    public String getKaltStr();
    public String getKorrWertStr();
    public String getRollenAnpassungStr();
    
}
