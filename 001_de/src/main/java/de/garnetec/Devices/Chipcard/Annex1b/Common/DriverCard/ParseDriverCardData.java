/*
 * Walks a byte array of downloaded card records and hands each one to the parser for the
 * elementary file named by the record's two-byte identifier. Each parser returns the position just
 * after its record, and that position drives the loop onto the next record. Parsed objects are
 * kept in package-visible fields and exposed through getters. Several parsers are sized from
 * counts held by the application identification record, so that record must come earlier in the
 * stream. The has-, getData- and getHash-methods return fixed values (false, empty arrays or null)
 * whatever was parsed.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.DriverCard;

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
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfCardDownloadWorkshop;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Holds at most one parsed object per elementary file for a single parse run. Each is produced by
 * a static getInstance factory and filled by its own parseData.
 */
public class ParseDriverCardData implements Annex1bControlCardIf {
	
	/**
	 * Each of these fields stays null until parseData meets a record with the matching identifier.
	 * If the same identifier appears twice, the later record's object replaces the earlier one.
	 */
	EfIccCommon efIcc = null;
	EfIcCommon efIc = null;
	/**
	 * Read by the events, faults, driver activity, vehicles-used and places cases to size their
	 * parsers. It must therefore be set before any of those records is reached.
	 */
	EfApplicationIdentification efApplicationIdentification = null;
	EfCardCertificateCommon efCardCertificate = null;
	EfCaCertificateCommon efCaCertificate = null;
	EfIdentificationDriver efIdentificationDriver = null;
	EfCardDownloadDriver efCardDownload = null;
	EfDrivingLicenseInfo efDrivingLicenseInfo = null;
	EfEventsData efEventsData = null;
	EfFaultsData efFaultsData = null;
	EfDriverActivityData efDriverActivityData = null;
	EfVehicleUsed efVehicleUsed = null;
	EfPlaces efPlaces=null;
	EfCurrentUsage efCurrentUsage=null;
	EfControlActivityData efControlActivityData = null;
	EfSpecificConditions efSpecificConditions = null;


	/**
	 * These are compared with the unsigned integer formed from the first two bytes of each record.
	 * A record whose value matches none of them stops parsing with an exception.
	 */
	private static final int FID_EF_ICC					 	= 0x0002;
	private static final int FID_EF_IC					 	= 0x0005;
	private static final int FID_EF_APPLICATION_IDENTIFICATION 	= 0x0501;
	private static final int FID_EF_CARD_CERTIFICATE  		= 0xC100;
	private static final int FID_EF_CA_CERTIFICATE			= 0xC108;
	private static final int FID_EF_IDENTIFICATION			= 0x0520;
	private static final int FID_EF_CARD_DOWNLOAD			= 0x050E;
	private static final int FID_EF_DRIVING_LICENSE_INFO	= 0x0521;
	private static final int FID_EF_EVENTS_DATA				= 0x0502;
	private static final int FID_EF_FAULTS_DATA 		 	= 0x0503;
	private static final int FID_EF_DRIVER_ACTIVITY_DATA	= 0x0504;        
	private static final int FID_EF_VEHICLES_USED			= 0x0505;        
	private static final int FID_EF_PLACES					= 0x0506;            
	private static final int FID_EF_CURRENT_USAGE			= 0x0507;        
	private static final int FID_EF_CONTROL_ACTIVITY_DATA	= 0x0508;       
	private static final int FID_EF_EF_SPECIFIC_CONDITIONS	= 0x0522;        
	/**
	 * Set to true only when parseData's loop runs to the end of the array without throwing. It
	 * stays false after any ParsingException.
	 */
	protected boolean dataParsed = false;
	private boolean commonDataParsed = false;
	
	/**
	 * Declared as the common type but returns the driver-specific object held in
	 * efApplicationIdentification. It is null until that record has been parsed.
	 */
	public EfApplicationIdentificationCommon getEfApplicationIdentification() {
		return efApplicationIdentification;
	}
	
	public EfCardCertificateCommon getEfCardCertificate() {
		return efCardCertificate;
	}
	
	public EfCaCertificateCommon getEfCaCertificate() {
		return efCaCertificate;
	}
	
	public EfIdentificationDriver getEfIdentificationDriver() {
		return efIdentificationDriver;
	}
	
	/**
	 * Always null, since this class never parses a workshop identification record.
	 */
	public EfIdentificationWorkshop getEfIdentificationWorkshop() {
		return null;
	}
	
    public EfDrivingLicenseInfo getEfDrivingLicenseInfo() {
        return efDrivingLicenseInfo;
    }
	
    public EfEventsData getEfEventsData() {
        return efEventsData;
    }
	
    public EfFaultsData getEfFaultsData() {
        return efFaultsData;
    }
	
    public EfDriverActivityData getEfDriverActivityData() {
        return efDriverActivityData;
    }
	
    public EfVehicleUsed getEfVehicleUsed() {
        return efVehicleUsed;
    }
	
    public EfPlaces getEfPlaces() {
        return efPlaces;
    }
	
    public EfCurrentUsage getEfCurrentUsage() {
        return efCurrentUsage;
    }
	
    public EfControlActivityData getEfControlActivityData() {
        return efControlActivityData;
    }
	
    public EfSpecificConditions getEfSpecificConditions() {
        return efSpecificConditions;
    }
	
	/**
	 * Starts at parseposition and repeats until the position reaches or passes the array length.
	 * It returns that final position, so the result is never less than downloadData.length. Every
	 * record must have at least three bytes left at its start, because byte position + 2 is read
	 * before anything else. With fewer bytes, array access throws ArrayIndexOutOfBoundsException.
	 */
	public int parseData(byte[] downloadData, int parseposition) throws ParsingException, ParsingException {
		
		int position = parseposition;
		int fid = 0;
        /* a record flagged as checksum (byte 2 == 0x01) is skipped as a block of 0x85 bytes */
		boolean checksum = false;
		
		while (position < downloadData.length) {
			// The identifier is read fresh for every record, including records later skipped as
			// checksum blocks.
			fid = de.Ixsavio.Tools.Conversion.Convert.convertUnsignedByteArrayToInt(downloadData, position, 2);
			// The third byte of a record decides between skipping and parsing. Only the exact
			// value 0x01 counts as a checksum marker.
			checksum = (downloadData[position + 2] == 0x01);
			
			if (checksum) {
				// A checksum block is skipped as a fixed 0x85 (133) bytes regardless of its
				// identifier. For example, a marker at position 200 moves the loop to 333. If that
				// passes the array length, the loop ends and the larger value is returned.
				position += 0x85;
			} else {
				// Each parser receives the whole array plus the record's start and returns the
				// next start. The loop moves forward only through that returned value, so a parser
				// returning its input position would repeat the same record indefinitely.
				switch (fid) {
					case FID_EF_ICC:
						efIcc = EfIccCommon.getInstance();
						position = efIcc.parseData(downloadData, position);
						break;
					case FID_EF_IC:
						efIc = EfIcCommon.getInstance();
						position = efIc.parseData(downloadData, position);
						break;
					case FID_EF_APPLICATION_IDENTIFICATION:
						efApplicationIdentification = EfApplicationIdentification.getInstance();
                        position = efApplicationIdentification.parseData(downloadData, position);
						break;
					case FID_EF_CARD_CERTIFICATE:
						efCardCertificate = EfCardCertificateCommon.getInstance();
                        position = efCardCertificate.parseData(downloadData, position);
						break;
					case FID_EF_CA_CERTIFICATE:
						efCaCertificate = EfCaCertificateCommon.getInstance();
                        position = efCaCertificate.parseData(downloadData, position);
						break;
					case FID_EF_IDENTIFICATION:
						efIdentificationDriver = EfIdentificationDriver.getInstance();
                        position = efIdentificationDriver.parseData(downloadData, position);
						break;
					case FID_EF_CARD_DOWNLOAD:
						efCardDownload = EfCardDownloadDriver.getInstance();
                        position = efCardDownload.parseData(downloadData, position);
						break;
					case FID_EF_DRIVING_LICENSE_INFO:
						efDrivingLicenseInfo = EfDrivingLicenseInfo.getInstance();
                        position = efDrivingLicenseInfo.parseData(downloadData, position);
						break;
					case FID_EF_EVENTS_DATA:
						// Events, faults, activity, vehicles and places all follow the same rule.
						// If application identification has not yet been parsed, a
						// ParsingException ends the run and dataParsed stays false.
						if (efApplicationIdentification != null) {
                        	// The number of events per type from application identification sizes
                        	// the events parser before it reads its record.
                        	efEventsData = EfEventsData.getInstance(efApplicationIdentification.getNoOfEventsPerType());
                        	position = efEventsData.parseData(downloadData, position);
						} else {
							throw new ParsingException("EfApplicationIdentification not initialized!");
						}
						break;
					case FID_EF_FAULTS_DATA:
						if (efApplicationIdentification != null) {
                        	efFaultsData = EfFaultsData.getInstance(efApplicationIdentification.getNoOfFaultsPerType());
                        	position = efFaultsData.parseData(downloadData, position);
						} else {
							throw new ParsingException("EfApplicationIdentification not initialized!");
						}
						break;
					case FID_EF_DRIVER_ACTIVITY_DATA:
						if (efApplicationIdentification != null) {
                        	// The driver activity parser is sized by the activity structure
                        	// length, not by a record count.
                        	efDriverActivityData = EfDriverActivityData.getInstance(efApplicationIdentification.getActivityStructureLength());
                        	position = efDriverActivityData.parseData(downloadData, position);
						} else {
							throw new ParsingException("EfApplicationIdentification not initialized!");
						}
						break;
					case FID_EF_VEHICLES_USED:
						if (efApplicationIdentification != null) {
							efVehicleUsed = EfVehicleUsed.getInstance(efApplicationIdentification.getNoOfCardVehicleRecords());
	                         position = efVehicleUsed.parseData(downloadData, position);
						} else {
							throw new ParsingException("EfApplicationIdentification not initialized!");
						}
						break;
					case FID_EF_PLACES:
						if (efApplicationIdentification != null) {
							efPlaces = EfPlaces.getInstance(efApplicationIdentification.getNoOfCardPlaceRecords());
	                        position = efPlaces.parseData(downloadData, position);
						} else {
							throw new ParsingException("EfApplicationIdentification not initialized!");
						}
                    	break;
					// Current usage and control activity need no earlier record, so they may
					// appear anywhere in the stream.
					case FID_EF_CURRENT_USAGE:
                    	
                        efCurrentUsage = EfCurrentUsage.getInstance();
                        position = efCurrentUsage.parseData(downloadData, position);
						break;
					case FID_EF_CONTROL_ACTIVITY_DATA:
                        efControlActivityData = EfControlActivityData.getInstance();
                        position = efControlActivityData.parseData(downloadData, position);
						break;
					case FID_EF_EF_SPECIFIC_CONDITIONS:
                        // The count passed here is the literal 56, not a value taken from
                        // application identification.
                        efSpecificConditions = EfSpecificConditions.getInstance(56); 
                        position = efSpecificConditions.parseData(downloadData, position);
						break;
					// The message shows downloadData[position + 1] as a signed Java byte, the
					// second identifier byte. For example, 0xFF prints as -1.
					default:
						throw new ParsingException("Unknown SID " + downloadData[position + 1] + "at Position " + position);
				}
			}
		}
		// Reached only when every record was parsed or skipped. Any exception above leaves this
		// flag unchanged.
		dataParsed = true;
		return position;
	}
	
	/**
	 * Throws a RuntimeException on every call, so data can enter this class only through
	 * parseData.
	 */
	public void setData(byte[] data) {
		throw new RuntimeException("Not implemented!");
	}
	
	/**
	 * True only after a parseData call that finished without an exception. Earlier parsed fields
	 * are kept whatever this flag says.
	 */
	public boolean hasParsedData() {
		return dataParsed;
	}
	
	/**
	 * Returns null even after an IC record was parsed into efIc. The same holds for getEfIcc with
	 * efIcc.
	 */
	public EfIcCommon getEfIc() throws ParsingException {
		return null;
	}
	
	public EfIccCommon getEfIcc() throws ParsingException {
		return null;
	}

	public EfCalibration getEfCalibration() {
		return null;
	}
	
	/**
	 * Returns null, unlike getEfCurrentUsage, which returns the parsed efCurrentUsage field.
	 */
	public EfCurrentUsage getEfCurrentUssage() throws ParsingException {
		return null;
	}
	
	/**
	 * All has-methods in this class return false whatever was parsed. Presence has to be tested by
	 * checking a getter's result for null instead.
	 */
	public boolean hasEfApplicationIdentification() {
		return false;
	}
	
	
	public boolean hasEfCaCertificate() {
		return false;
	}
	
	public boolean hasEfCardCertificate() {
		return false;
	}
	
	public boolean hasEfCardDownload() {
		return false;
	}
	
	public boolean hasEfCompanyActivityData() {
		return false;
	}
	
	public boolean hasEfControlerActivityData() {
		return false;
	}
	
	public boolean hasEfDrivingLicenseInfo() {
		return false;
	}
	
	public boolean hasEfEventsData() {
		return false;
	}
	
	public boolean hasEfIC() {
		return false;
	}
	
	public boolean hasEfICC() {
		return false;
	}
	
	public boolean hasEfIFaultsData() {
		return false;
	}
	
	public boolean hasEfIdentification() {
		return false;
	}
	
	/**
	 * Returns the object parsed from the card download record, or null if none was met.
	 */
	public EfCardDownloadDriver getEfCardDownloadDriver() throws ParsingException {
		return efCardDownload;
	}
	
	/**
	 * Always null, since only the driver download record is parsed here.
	 */
	public EfCardDownloadWorkshop getEfCardDownloadWorkshop() throws ParsingException {
		return null;
	}
	
	
	public boolean hasEfCardDownloadDriver() {
		return false;
	}
	
	public boolean hasEfCardDownloadWorkshop() {
		return false;
	}
	
	public boolean hasEfFaultsData() {
		return false;
	}
	
	public boolean hasEfDriverActivityData() {
		return false;
	}
	
	public boolean hasEfPlaces() {
		return false;
	}
	
	public boolean hasEfVehicleUsed() {
		return false;
	}
	
	public boolean hasEfSpecificConditions() {
		return false;
	}
	
	public boolean hasEfControlActivityData() {
		return false;
	}
	
	public boolean hasEfCurrentUssage() {
		return false;
	}
	
	/**
	 * Has an empty body, so calling it loads nothing and changes no state.
	 */
	public void readDataFromFile() throws CommonChipcardException {
	}
	
	/**
	 * Every getData method returns a new zero-length array, so callers get a fresh, non-null array
	 * each time.
	 */
	public byte[] getDataEfIcc() {
		return new byte[0];
	}
	
	
	public byte[] getDataEfIc() {
		return new byte[0];
	}
	
	public byte[] getDataEfApplicationIdentification() {
		return new byte[0];
	}
	
	public byte[] getDataEfCardCertificate() {
		return new byte[0];
	}

public byte[] getDataEfCACertificate() {
		return new byte[0];
	}

public byte[] getDataEfIdentification() {
		return new byte[0];
	}

public byte[] getDataEfCardDownload() {
		return new byte[0];
	}

public byte[] getDataEfDrivingLicenceInfo() {
		return new byte[0];
	}

public byte[] getDataEfEvents() {
		return new byte[0];
	}

public byte[] getDataEfFaults() {
		return new byte[0];
	}

public byte[] getDataEfDriverActivity() {
		return new byte[0];
	}

public byte[] getDataEfVehiclesUsed() {
		return new byte[0];
	}

public byte[] getDataEfPlaces() {
		return new byte[0];
	}

public byte[] getDataEfCurrentUsage() {
		return new byte[0];
	}

public byte[] getDataEfControlActivity() {
		return new byte[0];
	}
	
	public byte[] getDataEfSpecificConditions() {
		return new byte[0];
	}
	
	/**
	 * Each getHash method likewise returns a new zero-length array rather than null.
	 */
	public byte[] getHashEfIcc() {
		return new byte[0];
	}
	
	
	public byte[] getHashEfIc() {
		return new byte[0];
	}
	
	public byte[] getHashEfApplicationIdentification() {
		return new byte[0];
	}
	
	public byte[] getHashEfCardCertificate() {
		return new byte[0];
	}
	public byte[] getHashEfCACertificate() {
		return new byte[0];
	}
	
	public byte[] getHashEfIdentification() {
		return new byte[0];
	}

public byte[] getHashEfCardDownload() {
		return new byte[0];
	}

public byte[] getHashEfDrivingLicenceInfo() {
		return new byte[0];
	}

public byte[] getHashEfEvents() {
		return new byte[0];
	}

public byte[] getHashEfFaults() {
		return new byte[0];
	}

public byte[] getHashEfDriverActivity() {
		return new byte[0];
	}

public byte[] getHashEfVehiclesUsed() {
		return new byte[0];
	}

public byte[] getHashEfPlaces() {
		return new byte[0];
	}

public byte[] getHashEfCurrentUsage() {
		return new byte[0];
	}

public byte[] getHashEfControlActivity() {
		return new byte[0];
	}
	
	public byte[] getHashEfSpecificConditions() {
		return new byte[0];
	}
	
	public byte[] getDataEfControllerActivity() {
		return new byte[0];
	}
	
	public byte[] getDataEfCompanyActivity() {
		return new byte[0];
	}
	
	public byte[] getHashEfControlerActivity() {
		return new byte[0];
	}
	
	public byte[] getHashEfCompanyActivity() {
		return new byte[0];
	}
	
	/**
	 * Always null, since controller activity records are not among the identifiers handled by
	 * parseData.
	 */
	public EfControlerActivityData getEfControlerActivityData() throws ParsingException {
		return null;
	}
	
	/**
	 * Always null, since company activity records are not among the identifiers handled by
	 * parseData.
	 */
	public EfCompanyActivityData getEfCompanyActivityData() throws ParsingException {
		return null;
	}
	
/**
 * Always false, since calibration records are not among the identifiers handled by parseData.
 */
public boolean hasEfCalibration() { return false; }
	
	/**
	 * Returns null, not an empty array as the other getData methods do, so callers must check for
	 * null here.
	 */
	public byte[] getDataEfCalibration() { return null; }

	/**
	 * Also returns null, unlike the other getHash methods, which return zero-length arrays.
	 */
	public byte[] getHashEfCalibration() { return null; }
	
}
