/*
 * Presents a buffered SDS calibration device as a single object that is both the equipment and the
 * calibration record it delivers. Port, transfer and timing calls are forwarded to a
 * BufferedSDSComm created with a back reference to this object. Every record getter reads from one
 * BufferedSDSParsing instance, which is held twice: once as the parser and once as the record.
 * Data flows from readData into the comm object, which waits for bytes, checks them with its own
 * separate parser and then calls back into parseData here. That callback loads the shared parser,
 * so the getters show the last bytes passed back through parseData, not anything readData returns
 * to the caller.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.BufferedSDS;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;

import java.util.Locale;
import java.util.Properties;


public class BufferedSDS implements CalibrationEquipmentIf, CalibrationRecordIf
{
    /**
     * Handles every port and transfer call; it is given this object so that its readData can push
     * received bytes back through parseData.
     */
    private de.garnetec.KIPAS20.Devices.CalibrationEquipment.BufferedSDS.BufferedSDSComm
            bufferedSDSComm = null;
    /**
     * Filled only through parseData. It is a different instance from the parser inside the comm
     * object, which there only decides whether the bytes are passed on.
     */
    private CalibrationParsingIf
            bufferedSDSParsing = new BufferedSDSParsing();
    /**
     * Same object as bufferedSDSParsing, seen through the record interface and assigned in the
     * constructor, so every getter sees whatever parseData last loaded.
     */
    private CalibrationRecordIf
            bufferedSDSData = null;
    /**
     * Holds the array that readData last returned.
     */
    private byte[]
            data = null;

    public BufferedSDS(String lang)
    {
        bufferedSDSComm = new BufferedSDSComm(this);
        // The cast requires the parser class to implement CalibrationRecordIf as well; otherwise
        // construction fails with a ClassCastException.
        bufferedSDSData = (CalibrationRecordIf) bufferedSDSParsing;
    }

    public final void setConnParam(Properties connparam) throws TestDeviceException
    {
        bufferedSDSComm.setConnParam(connparam);
    }

    /**
     * Not needed before readData, because the comm object's readData calls connect itself at its
     * start.
     */
    public final void connect() throws TestDeviceException
    {
        bufferedSDSComm.connect();
    }

    /**
     * The comm object's readData disconnects by itself before throwing on a stop request and
     * before finishing after an interrupt.
     */
    public final void disconnect()
    {
        bufferedSDSComm.disconnect();
    }

    public final void reset() throws TestDeviceException
    {
        bufferedSDSComm.reset();
    }

    /**
     * Blocks while the comm object runs its capture rounds, until a stop request throws a
     * TestDeviceException or an interrupt ends the rounds. The record is updated through parseData
     * during those rounds, so the getters do not depend on the bytes returned here.
     */
    public final byte[] readData()
            throws TestDeviceException, TestDeviceDataException
    {
        data = bufferedSDSComm.readData();
        return data;
    }

    /**
     * Called by BufferedSDSComm with the received bytes once its own parser accepts them, and with
     * an empty array when that parser rejects them. A TestDeviceDataException from the shared
     * parser is caught and not passed on, so this method never reports a parse failure;
     * hasParsedData asks the same parser for its state.
     */
    protected void parseData(byte[] data)
    {
        try
        {
            bufferedSDSParsing.parseData(data);
        }
        catch(TestDeviceDataException ex)
        {
        }
    }

    public final void setLocale(Locale locale)
    {
    }

    public final void setProgressViewer(ProgressViewerIf progressviewer)
    {
        bufferedSDSComm.setProgressViewer(progressviewer);
    }

    /**
     * The comm object's readData checks its stopTransfer flag once per two-second poll, then
     * disconnects and throws TRANSFER_INTERRUPTED_BY_USER, so a stop takes effect only at the next
     * poll.
     */
    public final void stopTransfer()
    {
        bufferedSDSComm.stopTransfer();
    }

    /**
     * This and the typed getters that follow all read straight from the shared parser object.
     * Nothing is cached or converted here, so their values change whenever parseData loads new
     * bytes.
     */
    public  String getAppNo()
    {
        return bufferedSDSData.getAppNo();
    }
    public final String getDate()
    {
        return bufferedSDSData.getDate();
    }

    public final String getVin()
    {
        return bufferedSDSData.getVin();
    }

    public final String getErzeugnisschluessel()
    {

        return bufferedSDSData.getErzeugnisschluessel();
    }

    public  Integer getK()
    {
        return bufferedSDSData.getK();
    }

    public  Integer getW()
    {
        return bufferedSDSData.getW();
    }

    public  Integer getL()
    {
        return bufferedSDSData.getL();
    }

    public  Integer getAwert()
    {
        return bufferedSDSData.getAwert();
    }

    public  Boolean getBremse()
    {
        return bufferedSDSData.getBremse();
    }

    public  Float getClkgang()
    {
        return bufferedSDSData.getClkgang();
    }

    public  Integer getKalt()
    {
        return bufferedSDSData.getKalt();
    }

    public final String getVrn()
    {
        return bufferedSDSData.getVrn();
    }
    public  Float getKorrekturwert()
    {
        return bufferedSDSData.getKorrekturwert();
    }

    public  Float getKorrWert()
    {
        return bufferedSDSData.getKorrWert();
    }

    public  Integer getN1wert()
    {
        return bufferedSDSData.getN1wert();
    }

    public  Integer getNwert()
    {
        return bufferedSDSData.getNwert();
    }

    public  String getReifentyp()
    {
        return bufferedSDSData.getReifentyp();
    }

    public  Integer getRollenAnpassung()
    {
        return bufferedSDSData.getRollenAnpassung();
    }

    public  Integer getTcotyp()
    {
        return bufferedSDSData.getTcotyp();
    }

    public  Float getV()
    {
        return bufferedSDSData.getV();
    }

    public  Float getV1()
    {
        return bufferedSDSData.getV1();
    }

    public  Float getV2()
    {
        return bufferedSDSData.getV2();
    }

    public  Float getV3()
    {
        return bufferedSDSData.getV3();
    }

    public  Integer getWegstrecke()
    {
        return bufferedSDSData.getWegstrecke();
    }

    public  Character getCardRenewalIndex()
    {
        return bufferedSDSData.getCardRenewalIndex();
    }

    public  Character getCardReplacementIndex()
    {
        return bufferedSDSData.getCardReplacementIndex();
    }

    public  Integer getAuthorisedSpeed()
    {
        return bufferedSDSData.getAuthorisedSpeed();
    }

    public  Integer getCalibrationNumber()
    {
        return bufferedSDSData.getCalibrationNumber();
    }

    public  Integer getCalibrationPurpose()
    {
        return bufferedSDSData.getCalibrationPurpose();
    }

    public  Integer getCardIssuingMemberstate()
    {
        return bufferedSDSData.getCardIssuingMemberstate();
    }

    public  Integer getCardType()
    {
        return bufferedSDSData.getCardType();
    }

    public  Integer getNewOdometer()
    {
        return bufferedSDSData.getNewOdometer();
    }

    public  Integer getOldOdometer()
    {
        return bufferedSDSData.getOldOdometer();
    }

    public  Integer getSensorSerialNumberManufacturerCode()
    {
        return bufferedSDSData.getSensorSerialNumberManufacturerCode();
    }

    public  Integer getSensorSerialNumberMonth()
    {
        return bufferedSDSData.getSensorSerialNumberMonth();
    }

    public  Integer getSensorSerialNumberType()
    {
        return bufferedSDSData.getSensorSerialNumberType();
    }

    public  Integer getVrnCodepage()
    {
        return bufferedSDSData.getVrnCodepage();
    }

    public  Integer getVuSerialNumberManufacturerCode()
    {
        return bufferedSDSData.getVuSerialNumberManufacturerCode();
    }

    public  Integer getVuSerialNumberMonth()
    {
        return bufferedSDSData.getVuSerialNumberMonth();
    }

    public  Integer getVuSerialNumberType()
    {
        return bufferedSDSData.getVuSerialNumberType();
    }

    public  Long getNewTimeValue()
    {
        return bufferedSDSData.getNewTimeValue();
    }

    public  Long getNextCalibrationDate()
    {
        return bufferedSDSData.getNextCalibrationDate();
    }

    public  Long getOldTimeValue()
    {
        return bufferedSDSData.getOldTimeValue();
    }

    public  Long getSensorSerialNumber()
    {
        return bufferedSDSData.getSensorSerialNumber();
    }

    public  Long getVuSerialNumber()
    {
        return bufferedSDSData.getVuSerialNumber();
    }

    public  Long getWorkshopCardExpiryDate()
    {
        return bufferedSDSData.getWorkshopCardExpiryDate();
    }

    public  String getDriverIdentification()
    {
        return bufferedSDSData.getDriverIdentification();
    }

    public  String getTyreSize()
    {
        return bufferedSDSData.getTyreSize();
    }

    public  String getVuPartNumber()
    {
        return bufferedSDSData.getVuPartNumber();
    }

    public  String getWorkshopAddress()
    {
        return bufferedSDSData.getWorkshopAddress();
    }

    public  String getWorkshopName()
    {
        return bufferedSDSData.getWorkshopName();
    }

    public int getSdsType()
    {
        return bufferedSDSData.getSdsType();
    }

    /**
     * Each ...Str getter takes its text directly from the parser; no formatting happens in this
     * class.
     */
    public String getCardRenewalIndexStr()
    {
        return bufferedSDSData.getCardRenewalIndexStr();
    }

    public String getCardReplacementIndexStr()
    {
        return bufferedSDSData.getCardReplacementIndexStr();
    }

    public String getAuthorisedSpeedStr()
    {
        return bufferedSDSData.getAuthorisedSpeedStr();
    }

    public String getCalibrationNumberStr()
    {
        return bufferedSDSData.getCalibrationNumberStr();
    }

    public String getCalibrationPurposeStr()
    {
        return bufferedSDSData.getCalibrationPurposeStr();
    }

    public String getCardIssuingMemberstateStr()
    {
        return bufferedSDSData.getCardIssuingMemberstateStr();
    }

    public String getCardTypeStr()
    {
        return bufferedSDSData.getCardTypeStr();
    }

    public String getKStr()
    {
        return bufferedSDSData.getKStr();
    }

    public String getLStr()
    {
        return bufferedSDSData.getLStr();
    }

    public String getNewOdometerStr()
    {
        return bufferedSDSData.getNewOdometerStr();
    }

    public String getOldOdometerStr()
    {
        return bufferedSDSData.getOldOdometerStr();
    }

    public String getSensorSerialNumberManufacturerCodeStr()
    {
        return bufferedSDSData.getSensorSerialNumberManufacturerCodeStr();
    }

    public String getSensorSerialNumberMonthStr()
    {
        return bufferedSDSData.getSensorSerialNumberMonthStr();
    }

    public String getSensorSerialNumberTypeStr()
    {
        return bufferedSDSData.getSensorSerialNumberTypeStr();
    }

    public String getVrnCodepageStr()
    {
        return bufferedSDSData.getVrnCodepageStr();
    }

    public String getVuSerialNumberManufacturerCodeStr()
    {
        return bufferedSDSData.getVuSerialNumberManufacturerCodeStr();
    }

    public String getVuSerialNumberMonthStr()
    {
        return bufferedSDSData.getVuSerialNumberMonthStr();
    }

    public String getVuSerialNumberTypeStr()
    {
        return bufferedSDSData.getVuSerialNumberTypeStr();
    }

    public String getWStr()
    {
        return bufferedSDSData.getWStr();
    }

    public String getNewTimeValueStr()
    {
        return bufferedSDSData.getNewTimeValueStr();
    }

    public String getNextCalibrationDateStr()
    {
        return bufferedSDSData.getNextCalibrationDateStr();
    }

    public String getOldTimeValueStr()
    {
        return bufferedSDSData.getOldTimeValueStr();
    }

    public String getSensorSerialNumberStr()
    {
        return bufferedSDSData.getSensorSerialNumberStr();
    }

    public String getVuSerialNumberStr()
    {
        return bufferedSDSData.getVuSerialNumberStr();
    }

    public String getWorkshopCardExpiryDateStr()
    {
        return bufferedSDSData.getWorkshopCardExpiryDateStr();
    }

    public String getDriverIdentificationStr()
    {
        return bufferedSDSData.getDriverIdentificationStr();
    }

    public String getTyreSizeStr()
    {
        return bufferedSDSData.getTyreSizeStr();
    }

    public String getVinStr()
    {
        return bufferedSDSData.getVinStr();
    }

    public String getVrnStr()
    {
        return bufferedSDSData.getVrnStr();
    }

    public String getVuPartNumberStr()
    {
        return bufferedSDSData.getVuPartNumberStr();
    }

    public String getWorkshopAddressStr()
    {
        return bufferedSDSData.getWorkshopAddressStr();
    }

    public String getWorkshopNameStr()
    {
        return bufferedSDSData.getWorkshopNameStr();
    }
    public String getDateStr()
    {
        return bufferedSDSData.getDateStr();
    }

    public String getTcotypStr()
    {
        return bufferedSDSData.getTcotypStr();
    }

    public String getVStr()
    {
        return bufferedSDSData.getVStr();
    }

    public String getV1Str()
    {
        return bufferedSDSData.getV1Str();
    }

    public String getV2Str()
    {
        return bufferedSDSData.getV2Str();
    }

    public String getV3Str()
    {
        return bufferedSDSData.getV3Str();
    }

    public String getWegstreckeStr()
    {
        return bufferedSDSData.getWegstreckeStr();
    }

    public String getKorrekturwertStr()
    {
        return bufferedSDSData.getKorrekturwertStr();
    }

    public String getBremseStr()
    {
        return bufferedSDSData.getBremseStr();
    }

    public String getReifentypStr()
    {
        return bufferedSDSData.getReifentypStr();
    }

    public String getSdsTypeStr()
    {
        return bufferedSDSData.getSdsTypeStr();
    }

    public String getN1wertStr()
    {
        return bufferedSDSData.getN1wertStr();
    }

    public String getNwertStr()
    {
        return bufferedSDSData.getNwertStr();
    }

    public String getAwertStr()
    {
        return bufferedSDSData.getAwertStr();
    }

    public String getClkgangStr()
    {
        return bufferedSDSData.getClkgangStr();
    }

    public String getErzeugnisschluesselStr()
    {
        return bufferedSDSData.getErzeugnisschluesselStr();
    }

    public String getKaltStr()
    {
        return bufferedSDSData.getKaltStr();
    }

    public String getKorrWertStr()
    {
        return bufferedSDSData.getKorrWertStr();
    }

    public String getRollenAnpassungStr()
    {
        return bufferedSDSData.getRollenAnpassungStr();
    }

    /**
     * Not read from the record: it always returns a new Integer of -1, whatever was parsed.
     */
    public Integer getVrnNation()
    {
        return new Integer(-1);
    }

    /**
     * Built from getVrnNation, so it always returns the string "-1".
     */
    public String getVrnNationStr()
    {
        return getVrnNation().toString();
    }

    /**
     * Asks the shared parser, not the comm object, whose own hasParsedData always returns false.
     */
    public boolean hasParsedData()
    {
        return bufferedSDSParsing.hasParsedData();
    }

    /**
     * The comm object's readData sets waitTime to 24 h at the start of each round and to 20000 ms
     * once bytes arrive, so a value passed here is replaced as soon as a round begins.
     */
    public void setWaitTime(long waitTime)
    {
        bufferedSDSComm.setWaitTime(waitTime);
    }

    /**
     * Answered by the comm object; its readData disconnects before throwing on a stop request and
     * before finishing after an interrupt.
     */
    public boolean isClosed()
    {
        return bufferedSDSComm.isClosed();
    }
}
