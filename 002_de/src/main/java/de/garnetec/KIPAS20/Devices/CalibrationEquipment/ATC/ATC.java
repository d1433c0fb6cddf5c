package de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;

import java.util.Locale;
import java.util.Properties;

/**
 * Front end for the ATC device. The transfer goes to ATCComm, and every record getter reads the
 * parser chosen from lang, so values are whatever that parser holds after the latest readData.
 */
public class ATC implements CalibrationEquipmentIf, CalibrationRecordIf
{
    /**
     * Created once per instance; all connection, wait time and stop handling pass through it.
     */
    private ATCComm atcComm = null;
    private CalibrationParsingIf atcParsing = null;
    /**
     * Same object as atcParsing, seen through CalibrationRecordIf. parseData through one interface
     * fills what the getters of the other return.
     */
    private CalibrationRecordIf atcCalibrationData = null;

    /**
     * Raw bytes of the last transfer, kept even when parsing them failed.
     */
    private byte[] data = null;

    /**
     * lang must not be null, since toUpperCase on null throws NullPointerException.
     */
    public ATC(String lang)
    {
        atcComm = new ATCComm();
        // Matching ignores case, so "de" and "De" also select German.
        if (lang.toUpperCase().equals("DE"))
        {
            atcParsing = new ATCParsingDE();
        }
        else if (lang.toUpperCase().equals("GB"))
        {
            // Only "GB" selects English parsing. "EN" or any other value falls through to the
            // German parser below.
            atcParsing = new ATCParsingEN();
        }
        else
        {
            // if otherwise specified, use German parsing

            atcParsing = new ATCParsingDE();
        }
        // The cast holds because both parser classes also implement CalibrationRecordIf. Any
        // parser added here must do the same, or construction fails with ClassCastException.
        atcCalibrationData = (CalibrationRecordIf) atcParsing;
    }

    /**
     * setConnectParameter
     * <p/>
     * konkrete setter-Methode fuer Schnittstellenparameter
     *
     * @param Properties
     *
     * @throws TestDeviceException
     */
    public final void setConnParam(Properties connparam) throws TestDeviceException
    {
        atcComm.setConnParam(connparam);
    }

    /**
     * connect
     * <p/>
     * konkrete implementierung des erbenenden Interface
     *
     * @throws TestDeviceException
     */
    public final void connect() throws TestDeviceException
    {
        atcComm.connect();
    }

    /**
     * disconect
     * <p/>
     * konkrete implementierung des erbenenden Interface
     */
    public final void disconnect()
    {
        atcComm.disconnect();
    }

    /**
     * reset
     * <p/>
     * konkrete implementierung des erbenenden Interface
     *
     * @throws TestDeviceException
     */
    public final void reset() throws TestDeviceException
    {
        atcComm.reset();
    }

    /**
     * readData
     * <p/>
     * konkrete implementierung des erbenenden Interface
     *
     * @return byte[]
     *
     * @throws TestDeviceException
     * @throws TestDeviceDataException
     */
    public final byte[] readData() throws TestDeviceException, TestDeviceDataException
    {
        // ATCComm.readData opens and closes the connection itself, so no separate connect call is
        // needed first.
        data = atcComm.readData();
        // Parsing runs before the bytes are returned. If it throws, the caller gets only the
        // exception, while data still holds the received bytes.
        atcParsing.parseData(data);
        return data;
    }

    /**
     * setLocale
     * <p/>
     * konkrete setter-Methode fuer Lokalisierung
     *
     * @param Locale
     */
    public final void setLocale(Locale locale)
    {
    }

    /**
     * setProgressViewer
     * <p/>
     * konkrete setter-Methode fuer Fortschrittsanzeige
     *
     * @param ProgressViewerIf
     */
    public final void setProgressViewer(ProgressViewerIf progressviewer)
    {
    	// The viewer goes to the transfer layer only; parsing does not report progress.
    	atcComm.setProgressViewer(progressviewer);
    }

    public final void stopTransfer()
    {
        // ATCComm.readData polls its stop flag every 100 ms and then disconnects and throws
        // TRANSFER_INTERRUPTED_BY_USER.
        atcComm.stopTransfer();
    }

    /**
     * @return Returns the atcAppNo.
     */
    public String getAppNo()
    {
        // This and every getter below pass straight through to the parser with no caching or
        // conversion. Before any successful readData they return the parser's initial field
        // values.
        return atcCalibrationData.getAppNo();
    }

    /**
     * getDate
     * <p/>
     * konkrete implementierung des erbenenden Interface
     *
     * @return String
     */
    public final String getDate()
    {
        return atcCalibrationData.getDate();
    }

    /**
     * getVin
     * <p/>
     * konkrete implementierung des erbenenden Interface
     *
     * @return String
     */
    public final String getVin()
    {
        return atcCalibrationData.getVin();
    }

    /**
     * @return the erzeugnisschluessel
     */
    public final String getErzeugnisschluessel()
    {
        return this.atcCalibrationData.getErzeugnisschluessel();
    }

    /**
     * @return the k
     */
    public Integer getK()
    {
        return this.atcCalibrationData.getK();
    }

    /**
     * @return the w
     */
    public Integer getW()
    {
        return this.atcCalibrationData.getW();
    }

    /**
     * @return the l
     */
    public Integer getL()
    {
        return this.atcCalibrationData.getL();
    }

    /**
     * @return the awert
     */
    public Integer getAwert()
    {
        return this.atcCalibrationData.getAwert();
    }

    /**
     * @return the bremse
     */
    public Boolean getBremse()
    {
        return this.atcCalibrationData.getBremse();
    }

    /**
     * @return the clkgang
     */
    public Float getClkgang()
    {
        return this.atcCalibrationData.getClkgang();
    }

    /**
     * @return the kalt
     */
    public Integer getKalt()
    {
        return this.atcCalibrationData.getKalt();
    }

    /**
     * @return the vrn
     */
    public final String getVrn()
    {
        return this.atcCalibrationData.getVrn();
    }

    /**
     * @return the korrekturwert
     */
    public Float getKorrekturwert()
    {
        return this.atcCalibrationData.getKorrekturwert();
    }

    /**
     * @return the korrWert
     */
    public Float getKorrWert()
    {
        return this.atcCalibrationData.getKorrWert();
    }

    /**
     * @return the n1wert
     */
    public Integer getN1wert()
    {
        return this.atcCalibrationData.getN1wert();
    }

    /**
     * @return the nwert
     */
    public Integer getNwert()
    {
        return this.atcCalibrationData.getNwert();
    }

    /**
     * @return the reifentyp
     */
    public String getReifentyp()
    {
        return this.atcCalibrationData.getReifentyp();
    }

    /**
     * @return the rollenAnpassung
     */
    public Integer getRollenAnpassung()
    {
        return this.atcCalibrationData.getRollenAnpassung();
    }

    /**
     * @return the tcotype
     */
    public Integer getTcotyp()
    {
        return this.atcCalibrationData.getTcotyp();
    }

    /**
     * @return the v
     */
    public Float getV()
    {
        return this.atcCalibrationData.getV();
    }

    /**
     * @return the v1
     */
    public Float getV1()
    {
        return this.atcCalibrationData.getV1();
    }

    /**
     * @return the v2
     */
    public Float getV2()
    {
        return this.atcCalibrationData.getV2();
    }

    /**
     * @return the v3
     */
    public Float getV3()
    {
        return this.atcCalibrationData.getV3();
    }

    /**
     * @return the wegstrecke
     */
    public Integer getWegstrecke()
    {
        return this.atcCalibrationData.getWegstrecke();
    }

    /**
     * @return the cardRenewalIndex
     */
    public Character getCardRenewalIndex()
    {
        return this.atcCalibrationData.getCardRenewalIndex();
    }

    /**
     * @return the cardReplacementIndex
     */
    public Character getCardReplacementIndex()
    {
        return this.atcCalibrationData.getCardReplacementIndex();
    }

    /**
     * @return the authorisedSpeed
     */
    public Integer getAuthorisedSpeed()
    {
        return this.atcCalibrationData.getAuthorisedSpeed();
    }

    /**
     * @return the calibrationNumber
     */
    public Integer getCalibrationNumber()
    {
        return this.atcCalibrationData.getCalibrationNumber();
    }

    /**
     * @return the calibrationPurpose
     */
    public Integer getCalibrationPurpose()
    {
        return this.atcCalibrationData.getCalibrationPurpose();
    }

    /**
     * @return the cardIssuingMemberstate
     */
    public Integer getCardIssuingMemberstate()
    {
        return this.atcCalibrationData.getCardIssuingMemberstate();
    }

    /**
     * @return the cardType
     */
    public Integer getCardType()
    {
        return this.atcCalibrationData.getCardType();
    }

    /**
     * @return the newOdometer
     */
    public Integer getNewOdometer()
    {
        return this.atcCalibrationData.getNewOdometer();
    }

    /**
     * @return the oldOdometer
     */
    public Integer getOldOdometer()
    {
        return this.atcCalibrationData.getOldOdometer();
    }

    /**
     * @return the sensorSerialNumberManufacturerCode
     */
    public Integer getSensorSerialNumberManufacturerCode()
    {
        return this.atcCalibrationData.getSensorSerialNumberManufacturerCode();
    }

    /**
     * @return the sensorSerialNumberMonth
     */
    public Integer getSensorSerialNumberMonth()
    {
        return this.atcCalibrationData.getSensorSerialNumberMonth();
    }

    /**
     * @return the sensorSerialNumberType
     */
    public Integer getSensorSerialNumberType()
    {
        return this.atcCalibrationData.getSensorSerialNumberType();
    }

    /**
     * @return the vrnCodepage
     */
    public Integer getVrnCodepage()
    {
        return this.atcCalibrationData.getVrnCodepage();
    }

    /**
     * @return the vuSerialNumberManufacturerCode
     */
    public Integer getVuSerialNumberManufacturerCode()
    {
        return this.atcCalibrationData.getVuSerialNumberManufacturerCode();
    }

    /**
     * @return the vuSerialNumberMonth
     */
    public Integer getVuSerialNumberMonth()
    {
        return this.atcCalibrationData.getVuSerialNumberMonth();
    }

    /**
     * @return the vuSerialNumberType
     */
    public Integer getVuSerialNumberType()
    {
        return this.atcCalibrationData.getVuSerialNumberType();
    }

    /**
     * @return the newTimeValue
     */
    public Long getNewTimeValue()
    {
        return this.atcCalibrationData.getNewTimeValue();
    }

    /**
     * @return the nextCalibrationDate
     */
    public Long getNextCalibrationDate()
    {
        return this.atcCalibrationData.getNextCalibrationDate();
    }

    /**
     * @return the oldTimeValue
     */
    public Long getOldTimeValue()
    {
        return this.atcCalibrationData.getOldTimeValue();
    }

    /**
     * @return the sensorSerialNumber
     */
    public Long getSensorSerialNumber()
    {
        return this.atcCalibrationData.getSensorSerialNumber();
    }

    /**
     * @return the vuSerialNumber
     */
    public Long getVuSerialNumber()
    {
        return this.atcCalibrationData.getVuSerialNumber();
    }

    /**
     * @return the workshopCardExpiryDate
     */
    public Long getWorkshopCardExpiryDate()
    {
        return this.atcCalibrationData.getWorkshopCardExpiryDate();
    }

    /**
     * @return the driverIdentification
     */
    public String getDriverIdentification()
    {
        return this.atcCalibrationData.getDriverIdentification();
    }

    /**
     * @return the tyreSize
     */
    public String getTyreSize()
    {
        return this.atcCalibrationData.getTyreSize();
    }

    /**
     * @return the vuPartNumber
     */
    public String getVuPartNumber()
    {
        return this.atcCalibrationData.getVuPartNumber();
    }

    /**
     * @return the workshopAddress
     */
    public String getWorkshopAddress()
    {
        return this.atcCalibrationData.getWorkshopAddress();
    }

    /**
     * @return the workshopName
     */
    public String getWorkshopName()
    {
        return this.atcCalibrationData.getWorkshopName();
    }

    /**
     * @return the sdsType
     */
    public int getSdsType()
    {
        return this.atcCalibrationData.getSdsType();
    }

    /**
     * @return the cardRenewalIndexStr
     */
    public String getCardRenewalIndexStr()
    {
        return this.atcCalibrationData.getCardRenewalIndexStr();
    }

    /**
     * @return the cardReplacementIndexStr
     */
    public String getCardReplacementIndexStr()
    {
        return this.atcCalibrationData.getCardReplacementIndexStr();
    }

    /**
     * @return the authorisedSpeedStr
     */
    public String getAuthorisedSpeedStr()
    {
        return this.atcCalibrationData.getAuthorisedSpeedStr();
    }

    /**
     * @return the calibrationNumberStr
     */
    public String getCalibrationNumberStr()
    {
        return this.atcCalibrationData.getCalibrationNumberStr();
    }

    /**
     * @return the calibrationPurposeStr
     */
    public String getCalibrationPurposeStr()
    {
        return this.atcCalibrationData.getCalibrationPurposeStr();
    }

    /**
     * @return the cardIssuingMemberstateStr
     */
    public String getCardIssuingMemberstateStr()
    {
        return this.atcCalibrationData.getCardIssuingMemberstateStr();
    }

    /**
     * @return the cardTypeStr
     */
    public String getCardTypeStr()
    {
        return this.atcCalibrationData.getCardTypeStr();
    }

    /**
     * @return the kStr
     */
    public String getKStr()
    {
        return this.atcCalibrationData.getKStr();
    }

    /**
     * @return the lStr
     */
    public String getLStr()
    {
        return this.atcCalibrationData.getLStr();
    }

    /**
     * @return the newOdometerStr
     */
    public String getNewOdometerStr()
    {
        return this.atcCalibrationData.getNewOdometerStr();
    }

    /**
     * @return the oldOdometerStr
     */
    public String getOldOdometerStr()
    {
        return this.atcCalibrationData.getOldOdometerStr();
    }

    /**
     * @return the sensorSerialNumberManufacturerCodeStr
     */
    public String getSensorSerialNumberManufacturerCodeStr()
    {
        return this.atcCalibrationData.getSensorSerialNumberManufacturerCodeStr();
    }

    /**
     * @return the sensorSerialNumberMonthStr
     */
    public String getSensorSerialNumberMonthStr()
    {
        return this.atcCalibrationData.getSensorSerialNumberMonthStr();
    }

    /**
     * @return the sensorSerialNumberTypeStr
     */
    public String getSensorSerialNumberTypeStr()
    {
        return this.atcCalibrationData.getSensorSerialNumberTypeStr();
    }

    /**
     * @return the vrnCodepageStr
     */
    public String getVrnCodepageStr()
    {
        return this.atcCalibrationData.getVrnCodepageStr();
    }

    /**
     * @return the vuSerialNumberManufacturerCodeStr
     */
    public String getVuSerialNumberManufacturerCodeStr()
    {
        return this.atcCalibrationData.getVuSerialNumberManufacturerCodeStr();
    }

    /**
     * @return the vuSerialNumberMonthStr
     */
    public String getVuSerialNumberMonthStr()
    {
        return this.atcCalibrationData.getVuSerialNumberMonthStr();
    }

    /**
     * @return the vuSerialNumberTypeStr
     */
    public String getVuSerialNumberTypeStr()
    {
        return this.atcCalibrationData.getVuSerialNumberTypeStr();
    }

    /**
     * @return the wStr
     */
    public String getWStr()
    {
        return this.atcCalibrationData.getWStr();
    }

    /**
     * @return the newTimeValueStr
     */
    public String getNewTimeValueStr()
    {
        return this.atcCalibrationData.getNewTimeValueStr();
    }

    /**
     * @return the nextCalibrationDateStr
     */
    public String getNextCalibrationDateStr()
    {
        return this.atcCalibrationData.getNextCalibrationDateStr();
    }

    /**
     * @return the oldTimeValueStr
     */
    public String getOldTimeValueStr()
    {
        return this.atcCalibrationData.getOldTimeValueStr();
    }

    /**
     * @return the sensorSerialNumberStr
     */
    public String getSensorSerialNumberStr()
    {
        return this.atcCalibrationData.getSensorSerialNumberStr();
    }

    /**
     * @return the vuSerialNumberStr
     */
    public String getVuSerialNumberStr()
    {
        return this.atcCalibrationData.getVuSerialNumberStr();
    }

    /**
     * @return the workshopCardExpiryDateStr
     */
    public String getWorkshopCardExpiryDateStr()
    {
        return this.atcCalibrationData.getWorkshopCardExpiryDateStr();
    }

    /**
     * @return the driverIdentificationStr
     */
    public String getDriverIdentificationStr()
    {
        return this.atcCalibrationData.getDriverIdentificationStr();
    }

    /**
     * @return the tyreSizeStr
     */
    public String getTyreSizeStr()
    {
        return this.atcCalibrationData.getTyreSizeStr();
    }

    /**
     * @return the vinStr
     */
    public String getVinStr()
    {
        return this.atcCalibrationData.getVinStr();
    }

    /**
     * @return the vrnStr
     */
    public String getVrnStr()
    {
        return this.atcCalibrationData.getVrnStr();
    }

    /**
     * @return the vuPartNumberStr
     */
    public String getVuPartNumberStr()
    {
        return this.atcCalibrationData.getVuPartNumberStr();
    }

    /**
     * @return the workshopAddressStr
     */
    public String getWorkshopAddressStr()
    {
        return this.atcCalibrationData.getWorkshopAddressStr();
    }

    /**
     * @return the workshopNameStr
     */
    public String getWorkshopNameStr()
    {
        return this.atcCalibrationData.getWorkshopNameStr();
    }

    /**
     * @return the dateStr
     */
    public String getDateStr()
    {
        return this.atcCalibrationData.getDateStr();
    }

    /**
     * @return the tcotypeStr
     */
    public String getTcotypStr()
    {
        return this.atcCalibrationData.getTcotypStr();
    }

    /**
     * @return the vStr
     */
    public String getVStr()
    {
        return this.atcCalibrationData.getVStr();
    }

    /**
     * @return the v1Str
     */
    public String getV1Str()
    {
        return this.atcCalibrationData.getV1Str();
    }

    /**
     * @return the v2Str
     */
    public String getV2Str()
    {
        return this.atcCalibrationData.getV2Str();
    }

    /**
     * @return the v3Str
     */
    public String getV3Str()
    {
        return this.atcCalibrationData.getV3Str();
    }

    /**
     * @return the wegstreckeStr
     */
    public String getWegstreckeStr()
    {
        return this.atcCalibrationData.getWegstreckeStr();
    }

    /**
     * @return the korrekturwertStr
     */
    public String getKorrekturwertStr()
    {
        return this.atcCalibrationData.getKorrekturwertStr();
    }

    /**
     * @return the bremseStr
     */
    public String getBremseStr()
    {
        return this.atcCalibrationData.getBremseStr();
    }

    /**
     * @return the reifentypStr
     */
    public String getReifentypStr()
    {
        return this.atcCalibrationData.getReifentypStr();
    }

    /**
     * @return the sdsTypeStr
     */
    public String getSdsTypeStr()
    {
        return this.atcCalibrationData.getSdsTypeStr();
    }

    /**
     * @return the n1wertStr
     */
    public String getN1wertStr()
    {
        return this.atcCalibrationData.getN1wertStr();
    }

    /**
     * @return the nwertStr
     */
    public String getNwertStr()
    {
        return this.atcCalibrationData.getNwertStr();
    }

    /**
     * @return the awertStr
     */
    public String getAwertStr()
    {
        return this.atcCalibrationData.getAwertStr();
    }

    /**
     * @return the clkgangStr
     */
    public String getClkgangStr()
    {
        return this.atcCalibrationData.getClkgangStr();
    }

    /**
     * @return the erzeugnisschluesselStr
     */
    public String getErzeugnisschluesselStr()
    {
        return this.atcCalibrationData.getErzeugnisschluesselStr();
    }

    /**
     * @return the kaltStr
     */
    public String getKaltStr()
    {
        return this.atcCalibrationData.getKaltStr();
    }

    /**
     * @return the korrWertStr
     */
    public String getKorrWertStr()
    {
        return this.atcCalibrationData.getKorrWertStr();
    }

    /**
     * @return the rollenAnpassungStr
     */
    public String getRollenAnpassungStr()
    {
        return this.atcCalibrationData.getRollenAnpassungStr();
    }

    /**
     * @return the vrnNation
     */
    public Integer getVrnNation()
    {
        // Always -1, independent of any parsed data, so getVrnNationStr always yields "-1".
        return new Integer(-1);
    }

    /**
     * @return the vrnNationStr
     */
    public String getVrnNationStr()
    {
        return getVrnNation().toString();
    }

    public boolean hasParsedData()
    {
        // Asks the parser, not ATCComm, whose hasParsedData always returns false.
        return atcParsing.hasParsedData();
    }

    /**
     * setWaitTime
     * <p/>
     * konkrete setter-Methode fuer Wartezeit im Leerlauf
     *
     * @param long
     */
    public void setWaitTime(long waitTime)
    {
        // This is the wait for the first byte. Once bytes arrive, readData switches the same
        // ATCComm to 20000 ms, so set it again before each transfer if it matters.
        atcComm.setWaitTime(waitTime);
    }

    /**
     * isClosed
     * <p/>
     * konkrete Methode, um zu sehen, ob die Verbindung beendet wurde
     *
     * @return boolean
     */
    public boolean isClosed()
    {
        return atcComm.isClosed();
    }
}
