package de.garnetec.Devices.Chipcard.Annex1b.Common;

import de.Ixsavio.Tools.Conversion.Convert;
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
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfApplicationIdentification;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfCardDownloadDriver;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfIdentificationDriver;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfCardDownloadWorkshop;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.io.File;
import java.io.FileInputStream;

/**
 * The Class Annex1bCommonCardData.
 */
public abstract class Annex1bCommonCardData implements CardDataInterface {

	protected static final int FID_EF_ICC = 0x0002;

	protected static final int FID_EF_IC = 0x0005;

	protected static final int FID_EF_APPLICATION_IDENTIFICATION = 0x0501;

	protected static final int FID_EF_CARD_CERTIFICATE = 0xc100;

	protected static final int FID_EF_CA_CERTIFICATE = 0xc108;

	private static final int FID_EF_IDENTIFICATION = 0x0520;

	private static final int FID_EF_CARD_DOWNLOAD_DRIVER = 0x050e;

	private static final int FID_EF_DRIVING_LICENCE_INFO = 0x0521;

	private static final int FID_EF_EVENTS = 0x0502;

	private static final int FID_EF_FAULTS = 0x0503;

	private static final int FID_EF_DRIVER_ACTIVITY = 0x0504;

	private static final int FID_EF_VEHICLES_USED = 0x0505;

	private static final int FID_EF_PLACES = 0x0506;

	private static final int FID_EF_CURRENT_USSAGE = 0x0507;

	private static final int FID_EF_CONTROL_ACTIVITY = 0x0508;

	private static final int FID_EF_SPECIFIC_CONDITIONS = 0x0522;

	private static final int FID_EF_CARD_DOWNLOAD_WORKSHOP = 0x0509;

	private static final int FID_EF_CALIBRATION = 0x050a;

	private static final int FID_EF_CONTROL_ACTIVITY_DATA = 0x050c;

	private static final int FID_EF_COMPANY_ACTIVITY_DATA = 0x050d;

	protected byte[] dataEfIcc = null;

	protected byte[] dataEfIc = null;

	protected byte[] dataEfApplicationIdentification = null;

	protected byte[] dataEfCardCertificate = null;

	protected byte[] dataEfCACertificate = null;

	protected byte[] dataEfIdentification = null;

	protected byte[] dataEfCardDownload = null;

	protected byte[] dataEfDrivingLicenceInfo = null;

	protected byte[] dataEfEvents = null;

	protected byte[] dataEfFaults = null;

	protected byte[] dataEfDriverActivity = null;

	protected byte[] dataEfVehiclesUsed = null;

	protected byte[] dataEfPlaces = null;

	protected byte[] dataEfCurrentUsage = null;

	protected byte[] dataEfControlActivity = null;

	protected byte[] dataEfControlerActivity = null;

	protected byte[] dataEfCompanyActivityData = null;

	protected byte[] dataEfSpecificConditions = null;

	protected byte[] dataEfCalibration = null;

	protected byte[] hashEfIcc = null;

	protected byte[] hashEfIc = null;

	protected byte[] hashEfApplicationIdentification = null;

	protected byte[] hashEfCardCertificate = null;

	protected byte[] hashEfCACertificate = null;

	protected byte[] hashEfIdentification = null;

	protected byte[] hashEfCardDownload = null;

	protected byte[] hashEfDrivingLicenceInfo = null;

	protected byte[] hashEfEvents = null;

	protected byte[] hashEfFaults = null;

	protected byte[] hashEfDriverActivity = null;

	protected byte[] hashEfVehiclesUsed = null;

	protected byte[] hashEfPlaces = null;

	protected byte[] hashEfCurrentUsage = null;

	protected byte[] hashEfControlActivity = null;

	protected byte[] hashEfControlerActivity = null;

	protected byte[] hashEfCompanyActivityData = null;

	protected byte[] hashEfSpecificConditions = null;

	protected byte[] hashEfCalibration = null;

	protected EfIccCommon efIcc = null;

	protected EfIcCommon efIc = null;

	protected EfCaCertificateCommon efCaCertificate = null;

	protected EfCardCertificateCommon efCardCertificate = null;

	protected EfApplicationIdentification efApplicationIdentification = null;

	protected EfIdentificationDriver efIdentificationDriver = null;

	protected EfIdentificationWorkshop efIdentificationWorkshop = null;

	protected EfCardDownloadDriver efCardDownloadDriver = null;

	protected EfCardDownloadWorkshop efCardDownloadWorkshop = null;

	protected EfDrivingLicenseInfo efDrivingLicenseInfo = null;

	protected EfEventsData efEventsData = null;

	protected EfFaultsData efFaultsData = null;

	protected EfDriverActivityData efDriverActivityData = null;

	protected EfVehicleUsed efVehicleUsed = null;

	protected EfPlaces efPlaces = null;

	protected EfCurrentUsage efCurrentUssage = null;

	protected EfControlActivityData efControlActivityData = null;

	protected EfCompanyActivityData efCompanyActivityData = null;

	protected EfSpecificConditions efSpecificConditions = null;

	protected EfControlerActivityData efControlerActivityData = null;

	protected boolean dataParsed = false;

	private boolean commonDataParsed = false;

	/**
	 * name of the file the data is read from.
	 */
	protected String fileName = "";

	/**
	 * Instantiates a new annex1b common card data.
	 *
	 * @param fileName the file name
	 */
	public Annex1bCommonCardData(String fileName) {
		this.fileName = fileName;

	}

	/**
	 * Read data from file.
	 *
	 * @param parseData the parse data flag
	 * @throws CommonChipcardException the common chipcard exception
	 */
	public void readDataFromFile(boolean parseData) throws CommonChipcardException {
		File file = new File(fileName);
		try {
			FileInputStream is = new FileInputStream(file);
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			setData(data);
			if (parseData) {
				parseData();
			}
		} catch (Exception ex) {
			throw new CommonChipcardException(ex);
		}
	}

	/**
	 * Reads the data from file and parses the data.
	 *
	 * @throws CommonChipcardException the common chipcard exception
	 */
	public void readDataFromFile() throws CommonChipcardException {
		readDataFromFile(true);
	}

	/**
	 * sets the data from binary byte array.
	 *
	 * @param data the new data
	 * @throws CommonChipcardException the common chipcard exception
	 */
	public void setData(byte[] data) throws CommonChipcardException {
		int efid = 0, len = 0, hashSum = 0;
		for (int position = 0; position < data.length; position += len + 5) {
			efid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
			len = Convert.convertUnsignedByteArrayToInt(data, position + 3, 2);
			hashSum = Convert.convertUnsignedByteArrayToInt(data, position + 2, 1);
			if (hashSum == 0) {
				switch (efid) {
				case FID_EF_ICC:
					dataEfIcc = new byte[len + 5];
					System.arraycopy(data, position, dataEfIcc, 0, len + 5);
					break;
				case FID_EF_IC:
					dataEfIc = new byte[len + 5];
					System.arraycopy(data, position, dataEfIc, 0, len + 5);
					break;
				case FID_EF_APPLICATION_IDENTIFICATION:
					dataEfApplicationIdentification = new byte[len + 5];
					System.arraycopy(data, position, dataEfApplicationIdentification, 0, len + 5);
					break;
				case FID_EF_CARD_CERTIFICATE:
					dataEfCardCertificate = new byte[len + 5];
					System.arraycopy(data, position, dataEfCardCertificate, 0, len + 5);
					break;
				case FID_EF_CA_CERTIFICATE:
					dataEfCACertificate = new byte[len + 5];
					System.arraycopy(data, position, dataEfCACertificate, 0, len + 5);
					break;
				case FID_EF_IDENTIFICATION:
					dataEfIdentification = new byte[len + 5];
					System.arraycopy(data, position, dataEfIdentification, 0, len + 5);
					break;
				case FID_EF_CARD_DOWNLOAD_DRIVER:
				case FID_EF_CARD_DOWNLOAD_WORKSHOP:
					dataEfCardDownload = new byte[len + 5];
					System.arraycopy(data, position, dataEfCardDownload, 0, len + 5);
					break;
				case FID_EF_DRIVING_LICENCE_INFO:
					dataEfDrivingLicenceInfo = new byte[len + 5];
					System.arraycopy(data, position, dataEfDrivingLicenceInfo, 0, len + 5);
					break;
				case FID_EF_EVENTS:
					dataEfEvents = new byte[len + 5];
					System.arraycopy(data, position, dataEfEvents, 0, len + 5);
					break;
				case FID_EF_FAULTS:
					dataEfFaults = new byte[len + 5];
					System.arraycopy(data, position, dataEfFaults, 0, len + 5);
					break;
				case FID_EF_DRIVER_ACTIVITY:
					dataEfDriverActivity = new byte[len + 5];
					System.arraycopy(data, position, dataEfDriverActivity, 0, len + 5);
					break;
				case FID_EF_VEHICLES_USED:
					dataEfVehiclesUsed = new byte[len + 5];
					System.arraycopy(data, position, dataEfVehiclesUsed, 0, len + 5);
					break;
				case FID_EF_PLACES:
					dataEfPlaces = new byte[len + 5];
					System.arraycopy(data, position, dataEfPlaces, 0, len + 5);
					break;
				case FID_EF_CURRENT_USSAGE:
					dataEfCurrentUsage = new byte[len + 5];
					System.arraycopy(data, position, dataEfCurrentUsage, 0, len + 5);
					break;
				case FID_EF_CONTROL_ACTIVITY:
					dataEfControlActivity = new byte[len + 5];
					System.arraycopy(data, position, dataEfControlActivity, 0, len + 5);
					break;
				case FID_EF_SPECIFIC_CONDITIONS:
					dataEfSpecificConditions = new byte[len + 5];
					System.arraycopy(data, position, dataEfSpecificConditions, 0, len + 5);
					break;
				case FID_EF_CALIBRATION:
					dataEfCalibration = new byte[len + 5];
					System.arraycopy(data, position, dataEfCalibration, 0, len + 5);
					break;
				case FID_EF_CONTROL_ACTIVITY_DATA:
					dataEfControlerActivity = new byte[len + 5];
					System.arraycopy(data, position, dataEfControlerActivity, 0, len + 5);
					break;
				case FID_EF_COMPANY_ACTIVITY_DATA:
					dataEfCompanyActivityData = new byte[len + 5];
					System.arraycopy(data, position, dataEfCompanyActivityData, 0, len + 5);
					break;
				default:
					throw new CommonChipcardException("FILE_NOT_FOUND");
				}
			} else {
				switch (efid) {
				case FID_EF_ICC:
					hashEfIcc = new byte[len + 5];
					System.arraycopy(data, position, hashEfIcc, 0, len + 5);
					break;
				case FID_EF_IC:
					hashEfIc = new byte[len + 5];
					System.arraycopy(data, position, hashEfIc, 0, len + 5);
					break;
				case FID_EF_APPLICATION_IDENTIFICATION:
					hashEfApplicationIdentification = new byte[len + 5];
					System.arraycopy(data, position, hashEfApplicationIdentification, 0, len + 5);
					break;
				case FID_EF_CARD_CERTIFICATE:
					hashEfCardCertificate = new byte[len + 5];
					System.arraycopy(data, position, hashEfCardCertificate, 0, len + 5);
					break;
				case FID_EF_CA_CERTIFICATE:
					hashEfCACertificate = new byte[len + 5];
					System.arraycopy(data, position, hashEfCACertificate, 0, len + 5);
					break;
				case FID_EF_IDENTIFICATION:
					hashEfIdentification = new byte[len + 5];
					System.arraycopy(data, position, hashEfIdentification, 0, len + 5);
					break;
				case FID_EF_CARD_DOWNLOAD_DRIVER:
				case FID_EF_CARD_DOWNLOAD_WORKSHOP:
					hashEfCardDownload = new byte[len + 5];
					System.arraycopy(data, position, hashEfCardDownload, 0, len + 5);
					break;
				case FID_EF_DRIVING_LICENCE_INFO:
					hashEfDrivingLicenceInfo = new byte[len + 5];
					System.arraycopy(data, position, hashEfDrivingLicenceInfo, 0, len + 5);
					break;
				case FID_EF_EVENTS:
					hashEfEvents = new byte[len + 5];
					System.arraycopy(data, position, hashEfEvents, 0, len + 5);
					break;
				case FID_EF_FAULTS:
					hashEfFaults = new byte[len + 5];
					System.arraycopy(data, position, hashEfFaults, 0, len + 5);
					break;
				case FID_EF_DRIVER_ACTIVITY:
					hashEfDriverActivity = new byte[len + 5];
					System.arraycopy(data, position, hashEfDriverActivity, 0, len + 5);
					break;
				case FID_EF_VEHICLES_USED:
					hashEfVehiclesUsed = new byte[len + 5];
					System.arraycopy(data, position, hashEfVehiclesUsed, 0, len + 5);
					break;
				case FID_EF_PLACES:
					hashEfPlaces = new byte[len + 5];
					System.arraycopy(data, position, hashEfPlaces, 0, len + 5);
					break;
				case FID_EF_CURRENT_USSAGE:
					hashEfCurrentUsage = new byte[len + 5];
					System.arraycopy(data, position, hashEfCurrentUsage, 0, len + 5);
					break;
				case FID_EF_CONTROL_ACTIVITY:
					hashEfControlActivity = new byte[len + 5];
					System.arraycopy(data, position, hashEfControlActivity, 0, len + 5);
					break;
				case FID_EF_SPECIFIC_CONDITIONS:
					hashEfSpecificConditions = new byte[len + 5];
					System.arraycopy(data, position, hashEfSpecificConditions, 0, len + 5);
					break;
				case FID_EF_CALIBRATION:
					hashEfCalibration = new byte[len + 5];
					System.arraycopy(data, position, hashEfCalibration, 0, len + 5);
					break;
				case FID_EF_CONTROL_ACTIVITY_DATA:
					hashEfControlerActivity = new byte[len + 5];
					System.arraycopy(data, position, hashEfControlerActivity, 0, len + 5);
					break;
				case FID_EF_COMPANY_ACTIVITY_DATA:
					hashEfCompanyActivityData = new byte[len + 5];
					System.arraycopy(data, position, hashEfCompanyActivityData, 0, len + 5);
					break;
				default:
					throw new CommonChipcardException("FILE_NOT_FOUND");
				}
			}

		}
		dataParsed = false;
	}

	/**
	 * Parses the data.
	 *
	 * @throws ParsingException the parsing exception
	 *
	 */
	protected void parseData() throws ParsingException {
		if (!commonDataParsed) {
			parseEfIcc();
			parseEfIc();
			parseCaCertificate();
			parseCardCertificate();
			parseApplicationIdentification();
			parseIdentification();
			parseCardDownload();
			parseControlActivity();
			parseCurrentUsage();
			parseDriverActivity();
			parseDrivingLicenceInfo();
			parseSpecificConditins();
			parseEvents();
			parseFaults();
			parsePlaces();
			parseVehicles();
			parseCompanyActivity();
			parseCalibration();
			commonDataParsed = true;
		}
	}

	/**
	 * Parses the calibration data.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseCalibration() throws ParsingException ;

	/**
	 * Parses the company activity data.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseCompanyActivity() throws ParsingException ;

	/**
	 * Parses the ca certificate.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected  void parseCaCertificate() throws ParsingException {
		if  (dataEfCACertificate != null) {
			efCaCertificate = EfCaCertificateCommon.getInstance();
			efCaCertificate.parseData(dataEfCACertificate, 0);
		}
	}

	/**
	 * Parses the card certificate.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected void parseCardCertificate() throws ParsingException {
		if (dataEfCardCertificate != null) {
			efCardCertificate = EfCardCertificateCommon.getInstance();
			efCardCertificate.parseData(dataEfCardCertificate, 0);
		}
	}

	/**
	 * Parses the ef ic.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected void parseEfIc() throws ParsingException {
		if (dataEfIc != null) {
			efIc = EfIcCommon.getInstance();
			efIc.parseData(dataEfIc, 0);
		}
	}

	/**
	 * Parses the ef icc.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected void parseEfIcc() throws ParsingException {
		if (dataEfIcc != null) {
			efIcc = EfIccCommon.getInstance();
			efIcc.parseData(dataEfIcc, 0);
		}
	}

	/**
	 * Parses the application identification.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseApplicationIdentification() throws ParsingException ;

	/**
	 * Parses the card download.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseCardDownload() throws ParsingException ;

	/**
	 * Parses the driving licence info.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected void parseDrivingLicenceInfo() throws ParsingException {
		if (dataEfDrivingLicenceInfo != null) {
			efDrivingLicenseInfo = EfDrivingLicenseInfo.getInstance();
			efDrivingLicenseInfo.parseData(dataEfDrivingLicenceInfo, 0);
		}
	}

	/**
	 * Parses the events.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseEvents() throws ParsingException ;

	/**
	 * Parses the faults.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseFaults() throws ParsingException ;

	/**
	 * Parses the driver activity.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseDriverActivity() throws ParsingException ;

	/**
	 * Parses the places.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parsePlaces() throws ParsingException ;

	/**
	 * Parses the vehicles.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseVehicles() throws ParsingException ;

	/**
	 * Parses the current usage.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected void parseCurrentUsage() throws ParsingException {
		if (dataEfCurrentUsage != null) {
			efCurrentUssage = EfCurrentUsage.getInstance();
			efCurrentUssage.parseData(dataEfCurrentUsage, 0);
		}
	}

	/**
	 * Parses the control activity.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected void parseControlActivity() throws ParsingException {
		if (dataEfControlActivity != null) {
			efControlActivityData = EfControlActivityData.getInstance();
			efControlActivityData.parseData(dataEfControlActivity, 0);
		}
	}

	/**
	 * Parses the specific conditins.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseSpecificConditins() throws ParsingException ;

	/**
	 * Parses the identification.
	 *
	 * @throws ParsingException the parsing exception
	 */
	protected abstract void parseIdentification() throws ParsingException ;

	/**
	 * Gets the EfIcc data.
	 *
	 * @return the EfIcc data
	 * @throws ParsingException the parsing exception
	 */
	public EfIccCommon getEfIcc() throws ParsingException {
		EfIccCommon retVal = null;
		if (hasEfICC()) {
			parseData();
			retVal = efIcc;
		}
		return retVal;
	}

	/**
	 * Gets the EfIc data.
	 *
	 * @return the EfIc data
	 * @throws ParsingException the parsing exception
	 */
	public EfIcCommon getEfIc() throws ParsingException {
		EfIcCommon retVal = null;
		if (hasEfIC()) {
			parseData();
			retVal = efIc;
		}
		return retVal;
	}

	/**
	 * Gets the EfCardCertificate data.
	 *
	 * @return the EfCardCertificate data
	 * @throws ParsingException the parsing exception
	 */
	public EfCardCertificateCommon getEfCardCertificate() throws ParsingException {
		EfCardCertificateCommon retVal = null;
		if (hasEfCardCertificate()) {
			parseData();
			retVal = efCardCertificate;
		}
		return retVal;
	}

	/**
	 * Gets the EfCaCertificate data.
	 *
	 * @return the EfCaCertificate data
	 * @throws ParsingException the parsing exception
	 */
	public EfCaCertificateCommon getEfCaCertificate() throws ParsingException {
		EfCaCertificateCommon retVal = null;
		if (hasEfCaCertificate()) {
			parseData();
			retVal = efCaCertificate;
		}
		return retVal;
	}

    /**
     * Gets the EfIdentification data.
     *
     * @return the EfIdentification data
     * @throws ParsingException the parsing exception
     */
    public EfIdentificationDriver getEfIdentificationDriver() throws ParsingException  {
        if  (hasEfIdentification()) {
            parseData();
            return efIdentificationDriver;
        } else {
            throw new ParsingException("NO_DATA_SET_FOR_EF_IDENTIFICATION");
        }
    }

	/**
	 * Gets the EfIdentification data.
	 *
	 * @return the EfIdentification data
	 * @throws ParsingException the parsing exception
	 */
	public EfIdentificationWorkshop getEfIdentificationWorkshop() throws ParsingException  {
		if  (hasEfIdentification()) {
			parseData();
			return efIdentificationWorkshop;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_IDENTIFICATION");
		}
	}

	/**
	 * Gets the EfApplicationIdentification data.
	 *
	 * @return the EfApplicationIdentification data
	 * @throws ParsingException the parsing exception
	 */
	public abstract EfApplicationIdentificationCommon getEfApplicationIdentification() throws ParsingException ;

	/**
	 * Gets the EfDrivingLicenseInfo data.
	 *
	 * @return the EfDrivingLicenseInfo data
	 * @throws ParsingException the parsing exception
	 */
	public EfDrivingLicenseInfo getEfDrivingLicenseInfo() throws ParsingException {
		if (hasEfDrivingLicenseInfo()) {
			parseData();
			return efDrivingLicenseInfo;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_DRIVING_LICENSE_INFO");
		}
	}

	/**
	 * Gets the EfEventsData data.
	 *
	 * @return the EfEventsData data
	 * @throws ParsingException the parsing exception
	 */
	public EfEventsData getEfEventsData() throws ParsingException {
		if (hasEfEventsData()) {
			parseData();
			return efEventsData;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_EF_EVENTS_DATA");
		}
	}

	/**
	 * Gets the EfFaultsData data.
	 *
	 * @return the EfFaultsData data
	 * @throws ParsingException the parsing exception
	 */
	public EfFaultsData getEfFaultsData() throws ParsingException {
		if (hasEfFaultsData()) {
			parseData();
			return efFaultsData;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_FAULT_DATA");
		}
	}

	/**
	 * Gets the EfDriverActivityData data.
	 *
	 * @return the EfDriverActivityData data
	 * @throws ParsingException the parsing exception
	 */
	public EfDriverActivityData getEfDriverActivityData() throws ParsingException {
		if (hasEfDriverActivityData()) {
			parseData();
			return efDriverActivityData;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_ACTIVITY_DATA");
		}
	}

	/**
	 * Gets the EfVehicleUsed data.
	 *
	 * @return the EfVehicleUsed data
	 * @throws ParsingException the parsing exception
	 */
	public EfVehicleUsed getEfVehicleUsed() throws ParsingException {
		if (hasEfVehicleUsed()) {
			parseData();
			return efVehicleUsed;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_VEHICLE_USED");
		}
	}

	/**
	 * Gets the EfPlaces data.
	 *
	 * @return the EfPlaces data
	 * @throws ParsingException the parsing exception
	 */
	public EfPlaces getEfPlaces() throws ParsingException {
		if (hasEfPlaces()) {
			parseData();
			return efPlaces;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_PLACES");
		}
	}

	/**
	 * Gets the EfCurrentUssage data.
	 *
	 * @return the EfCurrentUssage data
	 * @throws ParsingException the parsing exception
	 */
	public EfCurrentUsage getEfCurrentUssage() throws ParsingException {
		if (hasEfCurrentUssage()) {
			parseData();
			return efCurrentUssage;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_CURRENTUSSAGE");
		}
	}

	/**
	 * Gets the EfControlActivityData data.
	 *
	 * @return the EfControlActivityData data
	 * @throws ParsingException the parsing exception
	 */
	public EfControlActivityData getEfControlActivityData() throws ParsingException {
		if (hasEfControlActivityData()) {
			parseData();
			return efControlActivityData;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_CONTROL_ACTIVITY");
		}
	}

	/**
	 * Gets the EfSpecificConditions data.
	 *
	 * @return the EfSpecificConditions data
	 * @throws ParsingException the parsing exception
	 */
	public EfSpecificConditions getEfSpecificConditions() throws ParsingException {
		if (hasEfSpecificConditions()) {
			parseData();
			return efSpecificConditions;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_SPECIFIC_CONDITIONS");
		}
	}

	/**
	 * Gets the EfCalibration data; always null here.
	 *
	 * @return null
	 * @throws ParsingException the parsing exception
	 */
	public EfCalibration getEfCalibration() throws ParsingException {
		EfCalibration retVal = null;
		return retVal;
	}

	/**
	 * Gets the EfControlerActivityData data.
	 *
	 * @return the EfControlerActivityData data
	 * @throws ParsingException the parsing exception
	 */
	public EfControlerActivityData getEfControlerActivityData() throws ParsingException {
		if (hasEfControlerActivityData()) {
			parseData();
			return efControlerActivityData;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_CONTROLER_ACTIVITY");
		}
	}

	/**
	 * Gets the EfCompanyActivityData data.
	 *
	 * @return the EfCompanyActivityData data
	 * @throws ParsingException the parsing exception
	 */
	public EfCompanyActivityData getEfCompanyActivityData() throws ParsingException {
		if (hasEfCompanyActivityData()) {
			parseData();
			return efCompanyActivityData;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_CONTROL_ACTIVITY");
		}
	}

	/**
	 * Gets the EfCardDownload data.
	 *
	 * @return the EfCardDownload data
	 * @throws ParsingException the parsing exception
	 */
	public EfCardDownloadDriver getEfCardDownloadDriver() throws ParsingException {
		if (dataEfCardDownload != null) {
			parseData();
			return efCardDownloadDriver;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_CARD_DOWNLOAD");
		}
	}

	/**
	 * Gets the EfCardDownload data.
	 *
	 * @return the EfCardDownload data
	 * @throws ParsingException the parsing exception
	 */
	public EfCardDownloadWorkshop getEfCardDownloadWorkshop() throws ParsingException {
		if (dataEfCardDownload != null) {
			parseData();
			return efCardDownloadWorkshop;
		} else {
			throw new ParsingException("NO_DATA_SET_FOR_EF_CARD_DOWNLOAD");
		}
	}

	/**
	 * Checks if has data of the EfCurrentUssage.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfCurrentUssage() {
		return (dataEfCurrentUsage != null && dataEfCurrentUsage.length > 0);
	}

	/**
	 * Checks if has data of the EfControlActivityData.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfControlActivityData() {
		return (dataEfControlActivity != null && dataEfControlActivity.length > 0);
	}

	/**
	 * Checks if has data of the EfSpecificConditions.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfSpecificConditions() {
		return (dataEfSpecificConditions != null && dataEfSpecificConditions.length > 0);
	}

	/**
	 * Checks if has data of the EfIcc.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfICC() {
		return (dataEfIcc != null && dataEfIcc.length > 0);
	}

	/**
	 * Checks if has data of the EfIc.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfIC() {
		return (dataEfIc != null && dataEfIc.length > 0);
	}

	/**
	 * Checks if has data of the EfApplicationIdentification.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfApplicationIdentification() {
		return (dataEfApplicationIdentification != null && dataEfApplicationIdentification.length > 0);
	}

	/**
     * Checks if has data of the EfCalibration.
     *
     * @return true, if successful
     */
    public boolean hasEfCalibration() {
        return (dataEfCalibration != null && dataEfCalibration.length > 0);
    }

	/**
	 * Checks if has data of the EfCardCertificate.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfCardCertificate() {
		return (dataEfCardCertificate != null && dataEfCardCertificate.length > 0);
	}

	/**
	 * Checks if has data of the EfCaCertificate.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfCaCertificate() {
		return (dataEfCACertificate != null && dataEfCACertificate.length > 0);
	}

	/**
	 * Checks if has data of the EfIdentification.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfIdentification() {
		return (dataEfIdentification != null && dataEfIdentification.length > 0);
	}

	/**
	 * Checks if has data of the EfDrivingLicenceInfo.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfDrivingLicenseInfo() {
		return (dataEfDrivingLicenceInfo != null && dataEfDrivingLicenceInfo.length > 0);
	}

	/**
	 * Checks if has data of the EfEvents.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfEventsData() {
		return (dataEfEvents != null && dataEfEvents.length > 0);
	}

	/**
	 * Checks if has data of the EfFaults.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfFaultsData() {
		return (dataEfFaults != null && dataEfFaults.length > 0);
	}

	/**
	 * Checks if has data of the EfCardDownload.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfCardDownloadDriver() {
		return (dataEfCardDownload != null && dataEfCardDownload.length > 0);
	}

	/**
	 * Checks if has data of the EfCardDownload.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfCardDownloadWorkshop() {
		return (dataEfCardDownload != null && dataEfCardDownload.length > 0);
	}

	/**
	 * Checks if has data of the EfDriverActivity.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfDriverActivityData() {
		return (dataEfDriverActivity != null && dataEfDriverActivity.length > 0);
	}

	/**
	 * Checks if has data of the EfPlaces.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfPlaces() {
		return (dataEfPlaces != null && dataEfPlaces.length > 0);
	}

	/**
	 * Checks if has data of the EfVehiclesUsed.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfVehicleUsed() {
		return (dataEfVehiclesUsed != null && dataEfVehiclesUsed.length > 0);
	}

	/**
	 * Checks if has data of the EfControlerActivity.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfControlerActivityData() {
		return (dataEfControlerActivity != null && dataEfControlerActivity.length > 0);
	}

	/**
	 * Checks if has data of the EfCompanyActivityData.
	 *
	 * @return true, if successful
	 */
	public boolean hasEfCompanyActivityData() {
		return (dataEfCompanyActivityData != null && dataEfCompanyActivityData.length > 0);
	}

	/**
	 * @return the dataEfIcc
	 */
	public byte[] getDataEfIcc() {
		byte[] retVal = new byte[0];
		if (dataEfIcc != null) {
			retVal = dataEfIcc;
		}
		return retVal;
	}

	/**
	 * @return the dataEfIc
	 */
	public byte[] getDataEfIc() {
		byte[] retVal = new byte[0];
		if (dataEfIc != null) {
			retVal = dataEfIc;
		}
		return retVal;
	}

	/**
	 * @return the dataEfApplicationIdentification
	 */
	public byte[] getDataEfApplicationIdentification() {
		byte[] retVal = new byte[0];
		if (dataEfApplicationIdentification != null) {
			retVal = dataEfApplicationIdentification;
		}
		return retVal;
	}

	/**
	 * @return the dataEfCardCertificate
	 */
	public byte[] getDataEfCardCertificate() {
		byte[] retVal = new byte[0];
		if (dataEfCardCertificate != null) {
			retVal = dataEfCardCertificate;
		}
		return retVal;
	}

	/**
	 * @return the dataEfCACertificate
	 */
	public byte[] getDataEfCACertificate() {
		byte[] retVal = new byte[0];
		if (dataEfCACertificate != null) {
			retVal = dataEfCACertificate;
		}
		return retVal;
	}

	/**
	 * @return the dataEfIdentification
	 */
	public byte[] getDataEfIdentification()	 {
		byte[] retVal = new byte[0];
		if (dataEfIdentification != null) {
			retVal = dataEfIdentification;
		}
		return retVal;
	}

	/**
	 * @return the dataEfCardDownload
	 */
	public byte[] getDataEfCardDownload() {
		byte[] retVal = new byte[0];
		if (dataEfCardDownload != null) {
			retVal = dataEfCardDownload;
		}
		return retVal;
	}

	/**
	 * @return the dataEfDrivingLicenceInfo
	 */
	public byte[] getDataEfDrivingLicenceInfo() {
		byte[] retVal = new byte[0];
		if (dataEfDrivingLicenceInfo != null) {
			retVal = dataEfDrivingLicenceInfo;
		}
		return retVal;
	}

	/**
	 * @return the dataEfEvents
	 */
	public byte[] getDataEfEvents()	 {
		byte[] retVal = new byte[0];
		if (dataEfEvents != null) {
			retVal = dataEfEvents;
		}
		return retVal;
	}

	/**
	 * @return the dataEfFaults
	 */
	public byte[] getDataEfFaults() {
		byte[] retVal = new byte[0];
		if (dataEfFaults != null) {
			retVal = dataEfFaults;
		}
		return retVal;
	}

	/**
	 * @return the dataEfDriverActivity
	 */
	public byte[] getDataEfDriverActivity() {
		byte[] retVal = new byte[0];
		if (dataEfDriverActivity != null) {
			retVal = dataEfDriverActivity;
		}
		return retVal;
	}

	/**
	 * @return the dataEfVehiclesUsed
	 */
	public byte[] getDataEfVehiclesUsed() {
		byte[] retVal = new byte[0];
		if (dataEfVehiclesUsed != null) {
			retVal = dataEfVehiclesUsed;
		}
		return retVal;
	}

	/**
	 * @return the dataEfPlaces
	 */
	public byte[] getDataEfPlaces() {
		byte[] retVal = new byte[0];
		if (dataEfPlaces != null) {
			retVal = dataEfPlaces;
		}
		return retVal;
	}

	/**
	 * @return the dataEfCurrentUsage
	 */
	public byte[] getDataEfCurrentUsage() {
		byte[] retVal = new byte[0];
		if (dataEfCurrentUsage != null) {
			retVal = dataEfCurrentUsage;
		}
		return retVal;
	}

	/**
	 * @return the dataEfControlActivity
	 */
	public byte[] getDataEfControlActivity() {
		byte[] retVal = new byte[0];
		if (dataEfControlActivity != null) {
			retVal = dataEfControlActivity;
		}
		return retVal;
	}

	/**
	 * @return the dataEfSpecificConditions
	 */
	public byte[] getDataEfSpecificConditions() {
		byte[] retVal = new byte[0];
		if (dataEfSpecificConditions != null) {
			retVal = dataEfSpecificConditions;
		}
		return retVal;
	}

	/**
	 * @return the hashEfIcc
	 */
	public byte[] getHashEfIcc() {
		byte[] retVal = new byte[0];
		if (hashEfIcc != null) {
			retVal = hashEfIcc;
		}
		return retVal;
	}

	/**
	 * @return the hashEfIc
	 */
	public byte[] getHashEfIc() {
		byte[] retVal = new byte[0];
		if (hashEfIc != null) {
			retVal = hashEfIc;
		}
		return retVal;
	}

	/**
	 * @return the hashEfApplicationIdentification
	 */
	public byte[] getHashEfApplicationIdentification() {
		byte[] retVal = new byte[0];
		if (hashEfApplicationIdentification != null) {
			retVal = hashEfApplicationIdentification;
		}
		return retVal;
	}

	/**
	 * @return the hashEfCardCertificate
	 */
	public byte[] getHashEfCardCertificate() {
		byte[] retVal = new byte[0];
		if (hashEfCardCertificate != null) {
			retVal = hashEfCardCertificate;
		}
		return retVal;
	}

	/**
	 * @return the hashEfCACertificate
	 */
	public byte[] getHashEfCACertificate() {
		byte[] retVal = new byte[0];
		if (hashEfCACertificate != null) {
			retVal = hashEfCACertificate;
		}
		return retVal;
	}

	/**
	 * @return the hashEfIdentification
	 */
	public byte[] getHashEfIdentification() {
		byte[] retVal = new byte[0];
		if (hashEfIdentification != null) {
			retVal = hashEfIdentification;
		}
		return retVal;
	}

	/**
	 * @return the hashEfCardDownload
	 */
	public byte[] getHashEfCardDownload() {
		byte[] retVal = new byte[0];
		if (hashEfCardDownload != null) {
			retVal = hashEfCardDownload;
		}
		return retVal;
	}

	/**
	 * @return the hashEfDrivingLicenceInfo
	 */
	public byte[] getHashEfDrivingLicenceInfo() {
		byte[] retVal = new byte[0];
		if (hashEfDrivingLicenceInfo != null) {
			retVal = hashEfDrivingLicenceInfo;
		}
		return retVal;
	}

	/**
	 * @return the hashEfEvents
	 */
	public byte[] getHashEfEvents() {
		byte[] retVal = new byte[0];
		if (hashEfEvents != null) {
			retVal = hashEfEvents;
		}
		return retVal;
	}

	/**
	 * @return the hashEfFaults
	 */
	public byte[] getHashEfFaults() {
		byte[] retVal = new byte[0];
		if (hashEfFaults != null) {
			retVal = hashEfFaults;
		}
		return retVal;
	}

	/**
	 * @return the hashEfDriverActivity
	 */
	public byte[] getHashEfDriverActivity()	 {
		byte[] retVal = new byte[0];
		if (hashEfDriverActivity != null) {
			retVal = hashEfDriverActivity;
		}
		return retVal;
	}

	/**
	 * @return the hashEfVehiclesUsed
	 */
	public byte[] getHashEfVehiclesUsed() {
		byte[] retVal = new byte[0];
		if (hashEfVehiclesUsed != null) {
			retVal = hashEfVehiclesUsed;
		}
		return retVal;
	}

	/**
	 * @return the hashEfPlaces
	 */
	public byte[] getHashEfPlaces() {
		byte[] retVal = new byte[0];
		if (hashEfPlaces != null) {
			retVal = hashEfPlaces;
		}
		return retVal;
	}

	/**
	 * @return the hashEfCurrentUsage
	 */
	public byte[] getHashEfCurrentUsage() {
		byte[] retVal = new byte[0];
		if (hashEfCurrentUsage != null) {
			retVal = hashEfCurrentUsage;
		}
		return retVal;
	}

	/**
	 * @return the hashEfControlActivity
	 */
	public byte[] getHashEfControlActivity() {
		byte[] retVal = new byte[0];
		if (hashEfControlActivity != null) {
			retVal = hashEfControlActivity;
		}
		return retVal;
	}

	/**
	 * @return the hashEfSpecificConditions
	 */
	public byte[] getHashEfSpecificConditions() {
		byte[] retVal = new byte[0];
		if (hashEfSpecificConditions != null) {
			retVal = hashEfSpecificConditions;
		}
		return retVal;
	}

	/**
	 * @return the dataEfControlActivity
	 */
	public byte[] getDataEfControllerActivity() {
		return dataEfControlActivity;
	}

	/**
	 * @return the dataEfCompanyActivity
	 */
	public byte[] getDataEfCompanyActivity() {
		return dataEfCompanyActivityData;
	}

	/**
	 * @return the dataEfCalibration
	 */
	public byte[] getDataEfCalibration() {
		return dataEfCalibration;
	}

	/**
	 * @return the hashEfCalibration
	 */
	public byte[] getHashEfCalibration() {
		return hashEfCalibration;
	}

	/**
	 * @return the hashEfControlerActivity
	 */
	public byte[] getHashEfControlerActivity() {
		return hashEfControlerActivity;
	}

	/**
	 * @return the hashEfCompanyActivity
	 */
	public byte[] getHashEfCompanyActivity() {
		return hashEfCompanyActivityData;
	}
}
