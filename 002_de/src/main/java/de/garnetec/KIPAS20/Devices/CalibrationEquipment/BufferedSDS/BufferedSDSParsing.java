/*
 * Turns one raw calibration record into readable fields by choosing a parser from the record's
 * byte length and then passing every query on to that parser. parseData must run first: it
 * replaces parsingModul with a new CTCParsing or ATCParsingDE and hands it the bytes. Each getter
 * afterwards casts that same object to CalibrationRecordIf and returns its answer unchanged. The
 * only state is the parsingModul reference, which every method reads and parseData rewrites, so
 * the getters reflect the latest record passed in.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.BufferedSDS;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC.ATCParsingDE;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC.ParsingLangAbstract;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.CTC.CTCParsing;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;

import java.util.logging.Logger;

public class BufferedSDSParsing extends ParsingLangAbstract implements CalibrationRecordIf, CalibrationParsingIf {

    private static final String className = BufferedSDSComm.class.getName();

    /**
     * Starts as a CTCParsing, so getters called before any parseData still reach a parser object
     * rather than null. Because the field is public, outside code can put in another
     * CalibrationParsingIf. The getters then work only if that object also implements
     * CalibrationRecordIf, since each one casts to it and would otherwise throw
     * ClassCastException.
     */
    public CalibrationParsingIf parsingModul = new CTCParsing();

    static Logger logger = null;

    /**
     * Each call builds a new parser instead of reusing the old one, so nothing from an earlier
     * record carries over into the next. For example, a 174-byte record goes to CTCParsing and a
     * 173-byte one to ATCParsingDE. An empty array has length 0 and also goes to ATCParsingDE,
     * while a null array fails with NullPointerException on data.length before any parser is
     * chosen.
     */
    public void parseData(byte[] data) throws TestDeviceDataException {
        // records of 174 bytes or more are parsed as CTC, shorter ones as ATC
        if (data.length>=174)
            parsingModul = new CTCParsing();
        else
            parsingModul = new ATCParsingDE();
        // The new parser is stored before it parses. If parseData throws TestDeviceDataException,
        // the exception reaches the caller and parsingModul still points at that new, failed
        // parser; the previous record's values can no longer be read through this class.
        parsingModul.parseData(data);
    }


    /**
     * Like every accessor below, this casts parsingModul at call time rather than keeping a typed
     * reference, so it always reads whichever parser is installed when it is called. The value,
     * including any null, is returned as the parser supplies it.
     */
    public final String getAppNo() {
        return ((CalibrationRecordIf)parsingModul).getAppNo();
    }


    public final Integer getAwert() {
        return ((CalibrationRecordIf)parsingModul).getAwert();
    }

    public final Boolean getBremse() {
        return ((CalibrationRecordIf)parsingModul).getBremse();
    }


    public final Float getClkgang() {

        return ((CalibrationRecordIf)parsingModul).getClkgang();
    }


    /**
     * Not declared final, unlike getAppNo and getVin, so a subclass may override it. The same
     * holds for getKalt and for every getter from getCardRenewalIndex onward except getDate.
     */
    public String getErzeugnisschluessel() {
        return ((CalibrationRecordIf)parsingModul).getErzeugnisschluessel();
    }

    public final String getVin() {
        return ((CalibrationRecordIf)parsingModul).getVin();
    }


    public Integer getKalt() {
        return ((CalibrationRecordIf)parsingModul).getKalt();
    }

    public final String getVrn() {
        return ((CalibrationRecordIf)parsingModul).getVrn();
    }


    public final Float getKorrekturwert() {
        return ((CalibrationRecordIf)parsingModul).getKorrekturwert();
    }


    public final Float getKorrWert() {
        return ((CalibrationRecordIf)parsingModul).getKorrWert();
    }


    public final Integer getK() {
        return ((CalibrationRecordIf)parsingModul).getK();
    }


    public final Integer getL() {
        return ((CalibrationRecordIf)parsingModul).getL();
    }


    public final Integer getN1wert() {
        return ((CalibrationRecordIf)parsingModul).getN1wert();
    }


    public final Integer getNwert() {
        return ((CalibrationRecordIf)parsingModul).getNwert();
    }


    public final String getReifentyp() {
        return ((CalibrationRecordIf)parsingModul).getReifentyp();
    }

    public final Integer getRollenAnpassung() {
        return ((CalibrationRecordIf)parsingModul).getRollenAnpassung();
    }


    public final Integer getTcotyp() {
        return ((CalibrationRecordIf)parsingModul).getTcotyp();
    }


    public final Float getV() {
        return ((CalibrationRecordIf)parsingModul).getV();
    }


    public final Float getV1() {
        return ((CalibrationRecordIf)parsingModul).getV1();
    }


    public final Float getV2() {
        return ((CalibrationRecordIf)parsingModul).getV2();
    }


    public final Float getV3() {
        return ((CalibrationRecordIf)parsingModul).getV3();
    }


    public final Integer getWegstrecke() {
        return ((CalibrationRecordIf)parsingModul).getWegstrecke();
    }

    public final Integer getW() {
        return ((CalibrationRecordIf)parsingModul).getW();
    }

    /**
     * The Character, Integer and Long getters from here on return boxed values straight from the
     * parser. A caller that unboxes them into primitives relies on the installed parser not
     * returning null for that field.
     */
    public Character getCardRenewalIndex() {
        return ((CalibrationRecordIf)parsingModul).getCardRenewalIndex();
    }


    public Character getCardReplacementIndex() {
        return ((CalibrationRecordIf)parsingModul).getCardReplacementIndex();
    }


    public Integer getAuthorisedSpeed() {
        return ((CalibrationRecordIf)parsingModul).getAuthorisedSpeed();
    }


    public Integer getCalibrationNumber() {
        return ((CalibrationRecordIf)parsingModul).getCalibrationNumber();
    }


    public Integer getCalibrationPurpose() {
        return ((CalibrationRecordIf)parsingModul).getCalibrationPurpose();
    }


    public Integer getCardIssuingMemberstate() {
        return ((CalibrationRecordIf)parsingModul).getCardIssuingMemberstate();
    }


    public Integer getCardType() {
        return ((CalibrationRecordIf)parsingModul).getCardType();
    }


    public Integer getNewOdometer() {
        return ((CalibrationRecordIf)parsingModul).getNewOdometer();
    }


    public Integer getOldOdometer() {
        return ((CalibrationRecordIf)parsingModul).getOldOdometer();
    }


    public Integer getSensorSerialNumberManufacturerCode() {
        return ((CalibrationRecordIf)parsingModul).getSensorSerialNumberManufacturerCode();
    }


    public Integer getSensorSerialNumberMonth() {
        return ((CalibrationRecordIf)parsingModul).getSensorSerialNumberMonth();
    }


    public Integer getSensorSerialNumberType() {
        return ((CalibrationRecordIf)parsingModul).getSensorSerialNumberType();
    }


    public Integer getVrnCodepage() {
        return ((CalibrationRecordIf)parsingModul).getVrnCodepage();
    }


    public Integer getVuSerialNumberManufacturerCode() {
        return ((CalibrationRecordIf)parsingModul).getVuSerialNumberManufacturerCode();
    }


    public Integer getVuSerialNumberMonth() {
        return ((CalibrationRecordIf)parsingModul).getVuSerialNumberMonth();
    }


    public Integer getVuSerialNumberType() {
        return ((CalibrationRecordIf)parsingModul).getVuSerialNumberType();
    }

    /**
     * Time and date values come back as Long exactly as the parser produced them; this class does
     * no conversion, so their unit and base are whatever the installed CTC or ATC parser uses.
     */
    public Long getNewTimeValue() {
        return ((CalibrationRecordIf)parsingModul).getNewTimeValue();
    }


    public Long getNextCalibrationDate() {
        return ((CalibrationRecordIf)parsingModul).getNextCalibrationDate();
    }


    public Long getOldTimeValue() {
        return ((CalibrationRecordIf)parsingModul).getOldTimeValue();
    }


    public Long getSensorSerialNumber() {
        return ((CalibrationRecordIf)parsingModul).getSensorSerialNumber();
    }


    public Long getVuSerialNumber() {
        return ((CalibrationRecordIf)parsingModul).getVuSerialNumber();
    }


    public Long getWorkshopCardExpiryDate() {
        return ((CalibrationRecordIf)parsingModul).getWorkshopCardExpiryDate();
    }


    public String getDriverIdentification() {
        return ((CalibrationRecordIf)parsingModul).getDriverIdentification();
    }


    public String getTyreSize() {
        return ((CalibrationRecordIf)parsingModul).getTyreSize();
    }


    public String getVuPartNumber() {
        return ((CalibrationRecordIf)parsingModul).getVuPartNumber();
    }


    public String getWorkshopAddress() {
        return ((CalibrationRecordIf)parsingModul).getWorkshopAddress();
    }

    public String getWorkshopName() {
        return ((CalibrationRecordIf)parsingModul).getWorkshopName();
    }

    /**
     * The only final method in this later run of getters, so a subclass cannot redirect it even
     * though it may override the methods around it.
     */
    public final String getDate() {
        return ((CalibrationRecordIf)parsingModul).getDate();
    }

    /**
     * Returns a primitive int, unlike the boxed getters, so callers never receive null from this
     * method; the value is what the installed parser reports for the record it last parsed.
     */
    public int getSdsType() {
        return ((CalibrationRecordIf)parsingModul).getSdsType();
    }

    /**
     * The getters ending in Str each pass the call on to the parser method of the same name, so
     * all formatting happens in the installed parser. A typed value and its string form come from
     * the same parser object as long as parsingModul is not replaced between the two reads.
     */
    public String getCardRenewalIndexStr() {
        return ((CalibrationRecordIf)parsingModul).getCardRenewalIndexStr();
    }


    public String getCardReplacementIndexStr() {
        return ((CalibrationRecordIf)parsingModul).getCardReplacementIndexStr();
    }


    public String getAuthorisedSpeedStr() {
        return ((CalibrationRecordIf)parsingModul).getAuthorisedSpeedStr();
    }


    public String getCalibrationNumberStr() {
        return ((CalibrationRecordIf)parsingModul).getCalibrationNumberStr();
    }


    public String getCalibrationPurposeStr() {
        return ((CalibrationRecordIf)parsingModul).getCalibrationPurposeStr();
    }


    public String getCardIssuingMemberstateStr() {
        return ((CalibrationRecordIf)parsingModul).getCardIssuingMemberstateStr();
    }


    public String getCardTypeStr() {
        return ((CalibrationRecordIf)parsingModul).getCardTypeStr();
    }


    public String getKStr() {
        return ((CalibrationRecordIf)parsingModul).getKStr();
    }


    public String getLStr() {
        return ((CalibrationRecordIf)parsingModul).getLStr();
    }


    public String getNewOdometerStr() {
        return ((CalibrationRecordIf)parsingModul).getNewOdometerStr();
    }


    public String getOldOdometerStr() {
        return ((CalibrationRecordIf)parsingModul).getOldOdometerStr();
    }


    public String getSensorSerialNumberManufacturerCodeStr() {
        return ((CalibrationRecordIf)parsingModul).getSensorSerialNumberManufacturerCodeStr();
    }


    public String getSensorSerialNumberMonthStr() {
        return ((CalibrationRecordIf)parsingModul).getSensorSerialNumberMonthStr();
    }


    public String getSensorSerialNumberTypeStr() {
        return ((CalibrationRecordIf)parsingModul).getSensorSerialNumberTypeStr();
    }


    public String getVrnCodepageStr() {
        return ((CalibrationRecordIf)parsingModul).getVrnCodepageStr();
    }


    public String getVuSerialNumberManufacturerCodeStr() {
        return ((CalibrationRecordIf)parsingModul).getVuSerialNumberManufacturerCodeStr();
    }


    public String getVuSerialNumberMonthStr() {
        return ((CalibrationRecordIf)parsingModul).getVuSerialNumberMonthStr();
    }

    public String getVuSerialNumberTypeStr() {
        return ((CalibrationRecordIf)parsingModul).getVuSerialNumberTypeStr();
    }


    public String getWStr() {
        return ((CalibrationRecordIf)parsingModul).getWStr();
    }


    public String getNewTimeValueStr() {
        return ((CalibrationRecordIf)parsingModul).getNewTimeValueStr();
    }


    public String getNextCalibrationDateStr() {
        return ((CalibrationRecordIf)parsingModul).getNextCalibrationDateStr();
    }


    public String getOldTimeValueStr() {
        return ((CalibrationRecordIf)parsingModul).getOldTimeValueStr();
    }


    public String getSensorSerialNumberStr() {
        return ((CalibrationRecordIf)parsingModul).getSensorSerialNumberStr();
    }


    public String getVuSerialNumberStr() {
        return ((CalibrationRecordIf)parsingModul).getVuSerialNumberStr();
    }


    public String getWorkshopCardExpiryDateStr() {
        return ((CalibrationRecordIf)parsingModul).getWorkshopCardExpiryDateStr();
    }


    public String getDriverIdentificationStr() {
        return ((CalibrationRecordIf)parsingModul).getDriverIdentificationStr();
    }


    public String getTyreSizeStr() {
        return ((CalibrationRecordIf)parsingModul).getTyreSizeStr();
    }


    /**
     * parsingModul is read again on every call, so a caller that needs several fields from one
     * record should read them all before passing the next record to parseData.
     */
    public String getVinStr() {
        return ((CalibrationRecordIf)parsingModul).getVinStr();
    }


    public String getVrnStr() {
        return ((CalibrationRecordIf)parsingModul).getVrnStr();
    }


    public String getVuPartNumberStr() {
        return ((CalibrationRecordIf)parsingModul).getVuPartNumberStr();
    }


    public String getWorkshopAddressStr() {
        return ((CalibrationRecordIf)parsingModul).getWorkshopAddressStr();
    }


    public String getWorkshopNameStr() {
        return ((CalibrationRecordIf)parsingModul).getWorkshopNameStr();
    }


    public String getDateStr() {
        return ((CalibrationRecordIf)parsingModul).getDateStr();
    }


    public String getTcotypStr() {
        return ((CalibrationRecordIf)parsingModul).getTcotypStr();
    }


    public String getVStr() {
        return ((CalibrationRecordIf)parsingModul).getVStr();
    }


    public String getV1Str() {
        return ((CalibrationRecordIf)parsingModul).getV1Str();
    }


    public String getV2Str() {
        return ((CalibrationRecordIf)parsingModul).getV2Str();
    }


    public String getV3Str() {
        return ((CalibrationRecordIf)parsingModul).getV3Str();
    }


    public String getWegstreckeStr() {
        return ((CalibrationRecordIf)parsingModul).getWegstreckeStr();
    }


    public String getKorrekturwertStr() {
        return ((CalibrationRecordIf)parsingModul).getKorrekturwertStr();
    }


    public String getBremseStr() {
        return ((CalibrationRecordIf)parsingModul).getBremseStr();
    }


    public String getReifentypStr() {
        return ((CalibrationRecordIf)parsingModul).getReifentypStr();
    }

    /**
     * Paired with getSdsType; both ask the same parsingModul, so after a parseData call each
     * reflects the new parser's reading of the new record.
     */
    public String getSdsTypeStr() {
        return ((CalibrationRecordIf)parsingModul).getSdsTypeStr();
    }


    public String getN1wertStr() {
        return ((CalibrationRecordIf)parsingModul).getN1wertStr();
    }


    public String getNwertStr() {
        return ((CalibrationRecordIf)parsingModul).getNwertStr();
    }


    public String getAwertStr() {
        return ((CalibrationRecordIf)parsingModul).getAwertStr();
    }


    public String getClkgangStr() {
        return ((CalibrationRecordIf)parsingModul).getClkgangStr();
    }


    public String getErzeugnisschluesselStr() {
        return ((CalibrationRecordIf)parsingModul).getErzeugnisschluesselStr();
    }


    public String getKaltStr() {
        return ((CalibrationRecordIf)parsingModul).getKaltStr();
    }


    public String getKorrWertStr() {
        return ((CalibrationRecordIf)parsingModul).getKorrWertStr();
    }


    public String getRollenAnpassungStr() {
        return ((CalibrationRecordIf)parsingModul).getRollenAnpassungStr();
    }


    /**
     * Like the getters above, this passes the call on through a cast to CalibrationRecordIf on the
     * current parsingModul, so it inherits the same ClassCastException rule when the field has
     * been replaced from outside.
     */
    public Integer getVrnNation() {
        return ((CalibrationRecordIf)parsingModul).getVrnNation();
    }


    public String getVrnNationStr() {
        return ((CalibrationRecordIf)parsingModul).getVrnNationStr();
    }

    /**
     * The only method that needs no cast, because hasParsedData belongs to CalibrationParsingIf,
     * the declared type of parsingModul. Before the first parseData it asks the initial CTCParsing
     * instance; after a failed parseData it asks the replacement parser that threw.
     */
    public boolean hasParsedData() {
        return parsingModul.hasParsedData();
    }


}
