package de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC750;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;

import java.util.Locale;
import java.util.Properties;

/**
 * Facade that joins the serial link (atcComm) and the parser (atcParsing). The parser object also
 * serves as the calibration record, so every record getter below reads from it.
 */
public class ATC750 implements CalibrationEquipmentIf, CalibrationRecordIf {


    private ATC750Comm atcComm = null;
    private CalibrationParsingIf atcParsing = null;
    private CalibrationRecordIf atcCalibrationData = null;
    private byte[] data = null;

    public ATC750(String lang) {
        this.atcComm = new ATC750Comm();
        atcParsing = new ATC750Parsing();
        // This is the same object as atcParsing, cast so the record getters can be called on it.
        // If the parser did not implement CalibrationRecordIf, construction would fail with a
        // ClassCastException.
        atcCalibrationData = (CalibrationRecordIf) atcParsing;
    }

    public final void setConnParam(Properties connparam) throws TestDeviceException {
        atcComm.setConnParam(connparam);
    }

    public final void connect() throws TestDeviceException {
        atcComm.connect();
    }

    public final void disconnect() {
        atcComm.disconnect();
    }

    public final void reset() throws TestDeviceException {
        atcComm.reset();
    }

    /**
     * Reads data from calibration equipment connected to testing pc
     * @return byte[] Array of data read from connected device
     * @throws TestDeviceException is thrown if data reading from device fails
     * @throws TestDeviceDataException is thrown if data read from device is invalid
     */
    public final byte[] readData() throws TestDeviceException, TestDeviceDataException {
        // ATC750Comm.readData connects and disconnects by itself, so no prior connect call is
        // needed here.
        data = atcComm.readData();
        // Parsing happens before the return, so the getters already match the returned bytes. If
        // parseData throws TestDeviceDataException, no bytes are returned and the record keeps
        // whatever the parser holds.
        atcParsing.parseData(data);
        return data;
    }

    public final void setLocale(Locale locale) {}

    /**
     * Only handed on to atcComm, which reports progress during the transfer.
     */
    public final void setProgressViewer(ProgressViewerIf progressviewer) {
        atcComm.setProgressViewer(progressviewer);
    }

    /**
     * ATC750Comm.readData checks its stop flag every 100 ms. Once the flag is set, it disconnects
     * and throws TRANSFER_INTERRUPTED_BY_USER.
     */
    public final void stopTransfer() {
        atcComm.stopTransfer();
    }

    /**
     * All record getters from here on forward to the parser object. Their values reflect the most
     * recent parseData call, so check hasParsedData before relying on them.
     */
    public String getAppNo() {
        return atcCalibrationData.getAppNo();
    }

    public final String getDate() {
        return atcCalibrationData.getDate();
    }

    public final String getVin() {
        return atcCalibrationData.getVin();
    }

    /**
     * @return the erzeugnisschluessel
     */
    public final String getErzeugnisschluessel() {
        // Forwarded unchanged from the parser, like the other getters.
        return atcCalibrationData.getErzeugnisschluessel();
    }

    /**
     * @return the k
     */
    public Integer getK() {
    	return atcCalibrationData.getK();
    }

    /**
     * @return the w
     */
    public Integer getW() {
        return atcCalibrationData.getW();
    }

    /**
     * @return the l
     */
    public Integer getL() {
        return atcCalibrationData.getL();
    }

    /**
     * @return the awert
     */
    public Integer getAwert() {
        return atcCalibrationData.getAwert();
    }

    /**
     * @return the bremse
     */
    public Boolean getBremse() {
        return atcCalibrationData.getBremse();
    }

    /**
     * @return the clkgang
     */
    public Float getClkgang() {
        return atcCalibrationData.getClkgang();
    }

    /**
     * @return the kalt
     */
    public Integer getKalt() {
        return atcCalibrationData.getKalt();
    }

    public final String getVrn() {
        return atcCalibrationData.getVrn();
    }

    /**
     * @return the korrekturwert
     */
    public Float getKorrekturwert() {
        return atcCalibrationData.getKorrekturwert();
    }

    /**
     * @return the korrWert
     */
    public Float getKorrWert() {
        return atcCalibrationData.getKorrWert();
    }

    /**
     * @return the n1wert
     */
    public Integer getN1wert() {
        return atcCalibrationData.getN1wert();
    }

    /**
     * @return the nwert
     */
    public Integer getNwert() {
        return atcCalibrationData.getNwert();
    }

    /**
     * @return the reifentyp
     */
    public String getReifentyp() {
        return atcCalibrationData.getReifentyp();
    }

    /**
     * @return the rollenAnpassung
     */
    public Integer getRollenAnpassung() {
        return atcCalibrationData.getRollenAnpassung();
    }

    /**
     * @return the tcotyp
     */
    public Integer getTcotyp() {
        return atcCalibrationData.getTcotyp();
    }

    /**
     * @return the v
     */
    public Float getV() {
        return atcCalibrationData.getV();
    }

    /**
     * @return the v1
     */
    public Float getV1() {
        return atcCalibrationData.getV1();
    }

    /**
     * @return the v2
     */
    public Float getV2() {
        return atcCalibrationData.getV2();
    }

    /**
     * @return the v3
     */
    public Float getV3() {
        return atcCalibrationData.getV3();
    }

    /**
     * @return the wegstrecke
     */
    public Integer getWegstrecke() {
        return atcCalibrationData.getWegstrecke();
    }

	/**
	 * The Annex 1b record fields below come from the same parse as the fields above.
	 */
	public Character getCardRenewalIndex() {
        return atcCalibrationData.getCardRenewalIndex(); 
	}

	public Character getCardReplacementIndex() {
        return atcCalibrationData.getCardReplacementIndex();
	}

	public Integer getAuthorisedSpeed() {
        return atcCalibrationData.getAuthorisedSpeed();
	}

	public Integer getCalibrationNumber() {
        return atcCalibrationData.getCalibrationNumber();
	}

	public Integer getCalibrationPurpose() {
        return atcCalibrationData.getCalibrationPurpose();
	}

	public Integer getCardIssuingMemberstate() {
        return atcCalibrationData.getCardIssuingMemberstate();
	}

	public Integer getCardType() {
        return atcCalibrationData.getCardType();
	}

	public Integer getNewOdometer() {
        return atcCalibrationData.getNewOdometer();
	}

	public Integer getOldOdometer() {
        return atcCalibrationData.getOldOdometer();
	}

	public Integer getSensorSerialNumberManufacturerCode() {
        return atcCalibrationData.getSensorSerialNumberManufacturerCode();
	}

	public Integer getSensorSerialNumberMonth() {
        return atcCalibrationData.getSensorSerialNumberMonth();
	}

	public Integer getSensorSerialNumberType() {
        return atcCalibrationData.getSensorSerialNumberType();
	}

	public Integer getVrnCodepage() {
        return atcCalibrationData.getVrnCodepage();
	}

	public Integer getVuSerialNumberManufacturerCode() {
        return atcCalibrationData.getVuSerialNumberManufacturerCode();
	}

	public Integer getVuSerialNumberMonth() {
        return atcCalibrationData.getVuSerialNumberMonth();
	}

	public Integer getVuSerialNumberType() {
        return atcCalibrationData.getVuSerialNumberType();
	}

	public Long getNewTimeValue() {
        return atcCalibrationData.getNewTimeValue();
	}

	public Long getNextCalibrationDate() {
        return atcCalibrationData.getNextCalibrationDate();
	}

	public Long getOldTimeValue() {
        return atcCalibrationData.getOldTimeValue();
	}

	public Long getSensorSerialNumber() {
        return atcCalibrationData.getSensorSerialNumber();
	}

	public Long getVuSerialNumber() {
        return atcCalibrationData.getVuSerialNumber();
	}

	public Long getWorkshopCardExpiryDate() {
        return atcCalibrationData.getWorkshopCardExpiryDate();
	}

	public String getDriverIdentification() {
        return atcCalibrationData.getDriverIdentification();
	}

	public String getTyreSize() {
        return atcCalibrationData.getTyreSize();
	}

	public String getVuPartNumber() {
        return atcCalibrationData.getVuPartNumber();
	}

	public String getWorkshopAddress() {
        return atcCalibrationData.getWorkshopAddress();
	}

	public String getWorkshopName() {
        return atcCalibrationData.getWorkshopName();
	}

    public int getSdsType() {
    	// For this device the parser always reports interface protocol type 0x02.
    	return atcCalibrationData.getSdsType();
    }

    /**
     * Returns the string value of card renewal index
     */
    public String getCardRenewalIndexStr() {
        // The Str getters return the parser's text forms. Any formatting or units are decided in
        // the parser, not in this class.
        return atcCalibrationData.getCardRenewalIndexStr();
    }

    /**
     * Returns the string value of card replacement index
     */
    public String getCardReplacementIndexStr() {
        return atcCalibrationData.getCardReplacementIndexStr();
    }

    /**
     * Returns the string representation of authorised speed
     */
    public String getAuthorisedSpeedStr() {
        return atcCalibrationData.getAuthorisedSpeedStr();
    }

    /**
     * Returns the string representation of calibration number
     */
    public String getCalibrationNumberStr() {
        return atcCalibrationData.getCalibrationNumberStr();
    }

    /**
     * Returns the string representation of calibration purpose
     */
    public String getCalibrationPurposeStr() {
        return atcCalibrationData.getCalibrationPurposeStr();
    }

    /**
     * Returns the string representation of card issuing member state
     */
    public String getCardIssuingMemberstateStr() {
        return atcCalibrationData.getCardIssuingMemberstateStr();
    }

    /**
     * Returns the string representation of card type index
     */
    public String getCardTypeStr() {
        return atcCalibrationData.getCardTypeStr();
    }

    /**
     * Returns the string value of K
     */
    public String getKStr() {
        return atcCalibrationData.getKStr();
    }

    /**
     * Returns the string value of L
     */
    public String getLStr() {
        return atcCalibrationData.getLStr();
    }

    /**
     * Returns the string value of new odometer value
     */
    public String getNewOdometerStr() {
        return atcCalibrationData.getNewOdometerStr();
    }

    /**
     * Returns the string value of old odometer value
     */
    public String getOldOdometerStr() {
        return atcCalibrationData.getOldOdometerStr();
    }

    /**
     * Returns the string value of sensor serial number manufacturer code
     */
    public String getSensorSerialNumberManufacturerCodeStr() {
        return atcCalibrationData.getSensorSerialNumberManufacturerCodeStr();
    }

    /**
     * Returns the string value of sensor serial number month
     */
    public String getSensorSerialNumberMonthStr() {
        return atcCalibrationData.getSensorSerialNumberMonthStr();
    }

    /**
     * Returns the string value of sensor serial number type
     */
    public String getSensorSerialNumberTypeStr() {
        return atcCalibrationData.getSensorSerialNumberTypeStr();
    }

    /**
     * Returns the string value of the vrn codepage
     */
    public String getVrnCodepageStr() {
        return atcCalibrationData.getVrnCodepageStr();
    }

    /**
     * Returns the string value of tco serial number manufacturer code
     */
    public String getVuSerialNumberManufacturerCodeStr() {
        return atcCalibrationData.getVuSerialNumberManufacturerCodeStr();
    }

    /**
     * Returns the string value of tco serial number month
     */
    public String getVuSerialNumberMonthStr() {
        return atcCalibrationData.getVuSerialNumberMonthStr();
    }

    /**
     * Returns the string value of tco serial number type
     */
    public String getVuSerialNumberTypeStr() {
        return atcCalibrationData.getVuSerialNumberTypeStr();
    }

    /**
     * Returns the string value of W
     */
    public String getWStr() {
        return atcCalibrationData.getWStr();
    }

    /**
     * Returns the string value of new time value in timedate format
     */
    public String getNewTimeValueStr() {
        // The parser does the conversion into timedate format.
        return atcCalibrationData.getNewTimeValueStr();
    }

    /**
     * Returns the string representation of next calibration in timedate format
     */
    public String getNextCalibrationDateStr() {
        return atcCalibrationData.getNextCalibrationDateStr();
    }

    /**
     * Returns the string value of old time value in timedate format
     */
    public String getOldTimeValueStr() {
        return atcCalibrationData.getOldTimeValueStr();
    }

    /**
     * Returns the string value of sensor serial number
     */
    public String getSensorSerialNumberStr() {
        return atcCalibrationData.getSensorSerialNumberStr();
    }

    /**
     * Returns the string value of tco serial number
     */
    public String getVuSerialNumberStr() {
        return atcCalibrationData.getVuSerialNumberStr();
    }

    /**
     * Returns the string value of workshop card expiry date in timedate format
     */
    public String getWorkshopCardExpiryDateStr() {
        return atcCalibrationData.getWorkshopCardExpiryDateStr();
    }

    /**
     * Returns the string representation of driver chip identifikation
     */
    public String getDriverIdentificationStr() {
        return atcCalibrationData.getDriverIdentificationStr();
    }

    /**
     * Returns the string value of tyre size
     */
    public String getTyreSizeStr() {
        return atcCalibrationData.getTyreSizeStr();
    }

    /**
     * Returns the string value of VIN from tco memory
     */
    public String getVinStr() {
        return atcCalibrationData.getVinStr();
    }

    /**
     * Returns the string value of VRN from tco memory
     */
    public String getVrnStr() {
        return atcCalibrationData.getVrnStr();
    }

    /**
     * Returns the string value of tco part number
     */
    public String getVuPartNumberStr() {
        return atcCalibrationData.getVuPartNumberStr();
    }

    /**
     * Returns the string value of workshop address
     */
    public String getWorkshopAddressStr() {
        return atcCalibrationData.getWorkshopAddressStr();
    }

    /**
     * Returns the string value of workshop name
     */
    public String getWorkshopNameStr() {
        return atcCalibrationData.getWorkshopNameStr();
    }

    /**
     * Returns the string value of DATE
     */
    public String getDateStr() {
        return atcCalibrationData.getDateStr();
    }

    /**
     * Returns the string value of TCO type
     */
    public String getTcotypStr() {
        return atcCalibrationData.getTcotypStr();
    }

    /**
     * Returns the string value of V
     */
    public String getVStr() {
        return atcCalibrationData.getVStr();
    }

    /**
     * Returns the string value of V1
     */
    public String getV1Str() {
        return atcCalibrationData.getV1Str();
    }

    /**
     * Returns the string value of V2
     */
    public String getV2Str() {
        return atcCalibrationData.getV2Str();
    }

    /**
     * Returns the string value of V3
     */
    public String getV3Str() {
        return atcCalibrationData.getV3Str();
    }

    /**
     * Returns the string value of wegstrecke
     */
    public String getWegstreckeStr() {
        return atcCalibrationData.getWegstreckeStr();
    }

    /**
     * Returns the string value of korrekturwert
     */
    public String getKorrekturwertStr() {
        return atcCalibrationData.getKorrekturwertStr();
    }

    /**
     * Returns the string value of bremse
     */
    public String getBremseStr() {
        return atcCalibrationData.getBremseStr();
    }

    /**
     * Returns the string value of reifentyp
     */
    public String getReifentypStr() {
        return atcCalibrationData.getReifentypStr();
    }

    /**
     * Returns the string value of Art des Schnittstellenprotokolls
     */
    public String getSdsTypeStr() {
        // Reflects getSdsType, so it always describes protocol type 0x02 for this device.
        return atcCalibrationData.getSdsTypeStr();
    }

    /**
     * Returns the string value of n1wert
     */
    public String getN1wertStr() {
        return atcCalibrationData.getN1wertStr();
    }

    /**
     * Returns the string value of nwert
     */
    public String getNwertStr() {
        return atcCalibrationData.getNwertStr();
    }

    /**
     * Returns the string value of awert
     */
    public String getAwertStr() {
        return atcCalibrationData.getAwertStr();
    }

    /**
     * Returns the string value of clkgang
     */
    public String getClkgangStr() {
        return atcCalibrationData.getClkgangStr();
    }

    /**
     * Returns the string value of erzeugnisschluessel
     */
    public String getErzeugnisschluesselStr() {
        return atcCalibrationData.getErzeugnisschluesselStr();
    }

    /**
     * Returns the string value of kalt
     */
    public String getKaltStr() {
        return atcCalibrationData.getKaltStr();
    }

    /**
     * Returns the string value of korrWert
     */
    public String getKorrWertStr() {
        return atcCalibrationData.getKorrWertStr();
    }

    /**
     * Returns the string value of rollenAnpassung
     */
    public String getRollenAnpassungStr() {
        return atcCalibrationData.getRollenAnpassungStr();
    }

    /**
     * Returns the int value of the vrn nation
     */
    public Integer getVrnNation() {
        // Always -1 for this device; no nation value is taken from the parsed data.
        return new Integer(-1);
    }

    /**
     * Returns the String value of the vrn nation
     */
    public String getVrnNationStr() {
        // Because getVrnNation is fixed, this always yields "-1".
        return getVrnNation().toString();
    }

    /**
     * Returns if any data is already parsed
     * @return true if any parsed data exists, otherwise false
     */
	@Override
    public boolean hasParsedData() {
	    // This asks the parser rather than atcComm, because ATC750Comm.hasParsedData always
	    // returns false.
	    return atcParsing.hasParsedData();
    }

    /**
     * Set the maximum wait time for the data transfer
     * @param waitTime Maximum waiting time in milliseconds
     */
	@Override
	public void setWaitTime(long waitTime) {
		// ATC750Comm.readData calls setWaitTime(20000) once the first byte arrives. The value
		// given here therefore limits only the wait for that first byte.
		atcComm.setWaitTime(waitTime);
	}

	/**
	 * When ATC750Comm.readData returns, or throws for a user stop or an empty buffer, it has
	 * already called disconnect.
	 */
	@Override
	public boolean isClosed() { return atcComm.isClosed();
	}

}
