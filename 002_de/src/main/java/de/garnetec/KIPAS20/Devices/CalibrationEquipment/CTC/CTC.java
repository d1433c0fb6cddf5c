/*
 * Wraps a CTC device behind one object that both talks to the device and exposes the calibration
 * record parsed from its reply. Connection and transfer calls go to a CTCComm, while one
 * CTCParsing instance, also held as a CalibrationRecordIf, turns the raw reply into record fields.
 * In readData the bytes are read and then parsed, and every record getter reads the result of the
 * latest parse. The parameterless getters only pass results through, so their values change
 * whenever readData succeeds again.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.CTC;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;

import java.util.Locale;
import java.util.Properties;

/**
 * Programmteil für CTC <br>
 * Wird für die Kommunikation mit einem CTC-Gerät benötigt.
 */
public class CTC implements CalibrationEquipmentIf, CalibrationRecordIf
{

	/**
	 * Owns the serial transfer. Its readData connects, sends the request sequence, polls in 100 ms
	 * steps until at least 174 bytes have arrived, the end is signalled or the timeout expires,
	 * and then disconnects again.
	 */
	private CTCComm ctcComm=null;
	/**
	 * Turns the raw bytes from ctcComm into record values and reports through hasParsedData
	 * whether that has happened.
	 */
	private CalibrationParsingIf ctcParsing=null;
	/**
	 * Holds the same object as ctcParsing, typed as the record interface, so the getters below
	 * read exactly what parseData stored.
	 */
	private CalibrationRecordIf ctcCalibrationData=null;
	
	
	/**
	 * Holds the raw reply of the latest readData call. It is set before parsing, so it also keeps
	 * the bytes when parseData throws.
	 */
	private byte[] data=null;
	
	/**
	 * Konstruktor
	 * @param lang - Sprache, wird nicht verwendet
	 */
	public CTC( String lang )
	{
		// The lang argument is ignored, and no connection parameters are set here, so setConnParam
		// has to run before any transfer.
		ctcComm=new CTCComm();
		ctcParsing=new CTCParsing();
		// The cast only works while CTCParsing also implements CalibrationRecordIf; otherwise the
		// constructor fails with a ClassCastException.
		ctcCalibrationData=(CalibrationRecordIf)ctcParsing;		
	}


	/**
	 * The connection parameters go to ctcComm unchanged. They must be set before connect or
	 * readData, which opens the port itself.
	 */
	public final void setConnParam( Properties connparam ) throws TestDeviceException
	{
		ctcComm.setConnParam( connparam );
	}
	
	/**
	 * CTCComm.readData calls connect and disconnect on its own, so a call here is not required
	 * before reading.
	 */
	public final void connect() throws TestDeviceException
	{
		ctcComm.connect();
	}


	public final void disconnect()
	{
		ctcComm.disconnect();
	}


	/**
	 * Passes the reset straight to the communication layer, which keeps the connection state in
	 * this object.
	 */
	public final void reset() throws TestDeviceException
	{
		ctcComm.reset();
	}


	/**
	 * Returns the bytes only after parseData has accepted them. If no byte arrives at all, CTCComm
	 * throws NO_DEVICE_CONNECT_DETECTED, and a parse failure surfaces as TestDeviceDataException.
	 * With waitTime 5000 and the first byte seen after 3000 ms, the clock restarts at that byte,
	 * so reading can last about 8000 ms in total unless 174 bytes arrive earlier.
	 */
	public final byte[] readData() throws TestDeviceException, TestDeviceDataException
	{
		data=ctcComm.readData();
		// Parsing comes after the port has been closed by ctcComm.readData, so a slow or failing
		// parse never keeps the device connection open.
		ctcParsing.parseData( data );
		return( data );
	}


	/**
	 * Hat keine Wirkung.
	 */
	public final void setLocale( Locale locale )
	{
	}

	/**
	 * The viewer is handed to the communication layer, which receives the bytes and so can report
	 * progress.
	 */
	public final void setProgressViewer( ProgressViewerIf progressviewer )
	{
		ctcComm.setProgressViewer( progressviewer );
	}

	/**
	 * The polling loop in CTCComm.readData checks the stopTransfer flag on each 100 ms pass; when
	 * it is set, it disconnects and throws TRANSFER_INTERRUPTED_BY_USER. This call can therefore
	 * end a running readData from another thread.
	 */
	public final void stopTransfer()
	{
		ctcComm.stopTransfer();
	}


	/**
	 * Like every parameterless getter in this class, it returns whatever the parser stored at the
	 * last successful parseData.
	 */
	public String getAppNo()
	{
		return ctcCalibrationData.getAppNo();
	}
	
	public final String getDate()
	{
		return ctcCalibrationData.getDate();
	}

	public final String getVin()
	{
		return ctcCalibrationData.getVin();
	}

	public final String getErzeugnisschluessel()
	{
		return ctcCalibrationData.getErzeugnisschluessel();
	}

	public Integer getK()
	{
		return ctcCalibrationData.getK();
	}


	public Integer getW()
	{
		return ctcCalibrationData.getW();
	}


	public Integer getL()
	{
		return ctcCalibrationData.getL();
	}


	public Integer getAwert()
	{
		return ctcCalibrationData.getAwert();
	}


	public Boolean getBremse()
	{
		return ctcCalibrationData.getBremse();
	}


	public Float getClkgang()
	{
		return ctcCalibrationData.getClkgang();
	}


	public Integer getKalt()
	{
		return ctcCalibrationData.getKalt();
	}


	public Float getKorrekturwert()
	{
		return ctcCalibrationData.getKorrekturwert();
	}


	public Float getKorrWert()
	{
		return ctcCalibrationData.getKorrWert();
	}


	public Integer getN1wert()
	{
		return ctcCalibrationData.getN1wert();
	}


	public Integer getNwert()
	{
		return ctcCalibrationData.getNwert();
	}


	public String getReifentyp()
	{
		return ctcCalibrationData.getReifentyp();
	}


	public Integer getRollenAnpassung()
	{
		return ctcCalibrationData.getRollenAnpassung();
	}


	public Integer getTcotyp()
	{
		return ctcCalibrationData.getTcotyp();
	}


	public Float getV()
	{
		return ctcCalibrationData.getV();
	}


	public Float getV1()
	{
		return ctcCalibrationData.getV1();
	}


	public Float getV2()
	{
		return ctcCalibrationData.getV2();
	}


	public Float getV3()
	{
		return ctcCalibrationData.getV3();
	}


	public Integer getWegstrecke()
	{
		return ctcCalibrationData.getWegstrecke();
	}

	public Character getCardRenewalIndex()
	{
		return ctcCalibrationData.getCardRenewalIndex();
	}

	public Character getCardReplacementIndex()
	{
		return ctcCalibrationData.getCardReplacementIndex();
	}

	public Integer getAuthorisedSpeed()
	{
		return ctcCalibrationData.getAuthorisedSpeed();
	}

	public Integer getCalibrationNumber()
	{
		return ctcCalibrationData.getCalibrationNumber();
	}

	public Integer getCalibrationPurpose()
	{
		return ctcCalibrationData.getCalibrationPurpose();
	}

	public Integer getCardIssuingMemberstate()
	{
		return ctcCalibrationData.getCardIssuingMemberstate();
	}

	public Integer getCardType()
	{
		return ctcCalibrationData.getCardType();
	}

	public Integer getNewOdometer()
	{
		return ctcCalibrationData.getNewOdometer();
	}

	public Integer getOldOdometer()
	{
		return ctcCalibrationData.getOldOdometer();
	}

	public Integer getSensorSerialNumberManufacturerCode()
	{
		return ctcCalibrationData.getSensorSerialNumberManufacturerCode();
	}

	public Integer getSensorSerialNumberMonth()
	{
		return ctcCalibrationData.getSensorSerialNumberMonth();
	}

	public Integer getSensorSerialNumberType()
	{
		return ctcCalibrationData.getSensorSerialNumberType();
	}

	public Integer getVrnCodepage()
	{
		return ctcCalibrationData.getVrnCodepage();
	}

	public Integer getVuSerialNumberManufacturerCode()
	{
		return ctcCalibrationData.getVuSerialNumberManufacturerCode();
	}

	public Integer getVuSerialNumberMonth()
	{
		return ctcCalibrationData.getVuSerialNumberMonth();
	}

	public Integer getVuSerialNumberType()
	{
		return ctcCalibrationData.getVuSerialNumberType();
	}

	public Long getNewTimeValue()
	{
		return ctcCalibrationData.getNewTimeValue();
	}

	public Long getNextCalibrationDate()
	{
		return ctcCalibrationData.getNextCalibrationDate();
	}

	public Long getOldTimeValue()
	{
		return ctcCalibrationData.getOldTimeValue();
	}

	public Long getSensorSerialNumber()
	{
		return ctcCalibrationData.getSensorSerialNumber();
	}

	public Long getVuSerialNumber()
	{
		return ctcCalibrationData.getVuSerialNumber();
	}

	public Long getWorkshopCardExpiryDate()
	{
		return ctcCalibrationData.getWorkshopCardExpiryDate();
	}

	public String getDriverIdentification()
	{
		return ctcCalibrationData.getDriverIdentification();
	}

	public String getTyreSize()
	{
		return ctcCalibrationData.getTyreSize();
	}

	public String getVuPartNumber()
	{
		return ctcCalibrationData.getVuPartNumber();
	}

	public String getWorkshopAddress()
	{
		return ctcCalibrationData.getWorkshopAddress();
	}

	public String getWorkshopName()
	{
		return ctcCalibrationData.getWorkshopName();
	}

	public int getSdsType()
	{
		return ctcCalibrationData.getSdsType();
	}

	public String getVrn()
	{
		return ctcCalibrationData.getVrn();
	}

	/**
	 * The Str getters return the text form built by the parser; this class does no formatting of
	 * its own.
	 */
	public String getCardRenewalIndexStr()
	{
		return ctcCalibrationData.getCardRenewalIndexStr();
	}

	public String getCardReplacementIndexStr()
	{
		return ctcCalibrationData.getCardReplacementIndexStr();
	}

	public String getAuthorisedSpeedStr()
	{
		return ctcCalibrationData.getAuthorisedSpeedStr();
	}

	public String getCalibrationNumberStr()
	{
		return ctcCalibrationData.getCalibrationNumberStr();
	}

	public String getCalibrationPurposeStr()
	{
		return ctcCalibrationData.getCalibrationPurposeStr();
	}

	public String getCardIssuingMemberstateStr()
	{
		return ctcCalibrationData.getCardIssuingMemberstateStr();
	}

	public String getCardTypeStr()
	{
		return ctcCalibrationData.getCardTypeStr();
	}

	public String getKStr()
	{
		return ctcCalibrationData.getKStr();
	}

	public String getLStr()
	{
		return ctcCalibrationData.getLStr();
	}

	public String getNewOdometerStr()
	{
		return ctcCalibrationData.getNewOdometerStr();
	}

	public String getOldOdometerStr()
	{
		return ctcCalibrationData.getOldOdometerStr();
	}

	public String getSensorSerialNumberManufacturerCodeStr()
	{
		return ctcCalibrationData.getSensorSerialNumberManufacturerCodeStr();
	}

	public String getSensorSerialNumberMonthStr()
	{
		return ctcCalibrationData.getSensorSerialNumberMonthStr();
	}

	public String getSensorSerialNumberTypeStr()
	{
		return ctcCalibrationData.getSensorSerialNumberTypeStr();
	}

	public String getVrnCodepageStr()
	{
		return ctcCalibrationData.getVrnCodepageStr();
	}

	public String getVuSerialNumberManufacturerCodeStr()
	{
		return ctcCalibrationData.getVuSerialNumberManufacturerCodeStr();
	}

	public String getVuSerialNumberMonthStr()
	{
		return ctcCalibrationData.getVuSerialNumberMonthStr();
	}

	public String getVuSerialNumberTypeStr()
	{
		return ctcCalibrationData.getVuSerialNumberTypeStr();
	}

	public String getWStr()
	{
		return ctcCalibrationData.getWStr();
	}

	public String getNewTimeValueStr()
	{
		return ctcCalibrationData.getNewTimeValueStr();
	}

	public String getNextCalibrationDateStr()
	{
		return ctcCalibrationData.getNextCalibrationDateStr();
	}

	public String getOldTimeValueStr()
	{
		return ctcCalibrationData.getOldTimeValueStr();
	}

	public String getSensorSerialNumberStr()
	{
		return ctcCalibrationData.getSensorSerialNumberStr();
	}

	public String getVuSerialNumberStr()
	{
		return ctcCalibrationData.getVuSerialNumberStr();
	}

	public String getWorkshopCardExpiryDateStr()
	{
		return ctcCalibrationData.getWorkshopCardExpiryDateStr();
	}

	public String getDriverIdentificationStr()
	{
		return ctcCalibrationData.getDriverIdentificationStr();
	}

	public String getTyreSizeStr()
	{
		return ctcCalibrationData.getTyreSizeStr();
	}

	public String getVinStr()
	{
		return ctcCalibrationData.getVinStr();
	}

	public String getVrnStr()
	{
		return ctcCalibrationData.getVrnStr();
	}

	public String getVuPartNumberStr()
	{
		return ctcCalibrationData.getVuPartNumberStr();
	}

	public String getWorkshopAddressStr()
	{
		return ctcCalibrationData.getWorkshopAddressStr();
	}

	public String getWorkshopNameStr()
	{
		return ctcCalibrationData.getWorkshopNameStr();
	}

	public String getDateStr()
	{
		return ctcCalibrationData.getDateStr();
	}

	public String getTcotypStr()
	{
		return ctcCalibrationData.getTcotypStr();
	}

	public String getVStr()
	{
		return ctcCalibrationData.getVStr();
	}

	public String getV1Str()
	{
		return ctcCalibrationData.getV1Str();
	}

	public String getV2Str()
	{
		return ctcCalibrationData.getV2Str();
	}

	public String getV3Str()
	{
		return ctcCalibrationData.getV3Str();
	}

	public String getWegstreckeStr()
	{
		return ctcCalibrationData.getWegstreckeStr();	
	}

	public String getKorrekturwertStr()
	{
		return ctcCalibrationData.getKorrekturwertStr();
	}

	public String getBremseStr()
	{
		return ctcCalibrationData.getBremseStr();
	}

	public String getReifentypStr()
	{
		return ctcCalibrationData.getReifentypStr();
	}

	public String getSdsTypeStr()
	{
		return ctcCalibrationData.getSdsTypeStr();
	}

	public String getN1wertStr()
	{
		return ctcCalibrationData.getN1wertStr();
	}

	public String getNwertStr()
	{
		return ctcCalibrationData.getNwertStr();
	}

	public String getAwertStr()
	{
		return ctcCalibrationData.getAwertStr();
	}

	public String getClkgangStr()
	{
		return ctcCalibrationData.getClkgangStr();
	}

	public String getErzeugnisschluesselStr()
	{
		return ctcCalibrationData.getErzeugnisschluesselStr();
	}

	public String getKaltStr()
	{
		return ctcCalibrationData.getKaltStr();
	}

	public String getKorrWertStr()
	{
		return ctcCalibrationData.getKorrWertStr();
	}

	public String getRollenAnpassungStr()
	{
		return ctcCalibrationData.getRollenAnpassungStr();		
	}


	/**
	 * Always returns -1, whatever data was read; the parser is not asked.
	 */
	public Integer getVrnNation()
	{
		return new Integer(-1);
	}


	/**
	 * Yields the string "-1", because getVrnNation never varies.
	 */
	public String getVrnNationStr()
	{
		return getVrnNation().toString();
	}


	/**
	 * Asks the parser rather than ctcComm, whose own hasParsedData always returns false, so the
	 * answer reflects whether a reply has been parsed.
	 */
	public boolean hasParsedData()
	{
		return ctcParsing.hasParsedData();
	}

	/**
	 * The timeout is in milliseconds, because the loop compares it with differences of
	 * System.currentTimeMillis. It is counted from the start of readData until the first byte
	 * arrives, and after that from the first byte.
	 */
	public void setWaitTime(long waitTime)
	{
       ctcComm.setWaitTime(waitTime);        
	}
	
	/**
	 * Reports the port state kept by ctcComm. It is normally closed again after each readData,
	 * because that method disconnects on every exit path except the one that lets an exception
	 * escape from the sleep.
	 */
	public boolean isClosed()
	{
		return ctcComm.isClosed();
	}

}
