package de.garnetec.Devices.DigitalTachograph.Download;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates.AdditionalInputStatesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.DetailedSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.EventsAndFaultsBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.HighResolutionSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles.RevolutionProfilesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles.SpeedProfilesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.CalibrationRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.TechnicalDataBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TraceBufferEntry.BufferEntryDataBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * Beschreibung: Checks parses, prints out the whole content of the .DDD-File
 * to fill up the buffer with useable raw data blocks
 */
public class FileDownload extends AbstractDTCODownload implements
		DeviceMaster {
	/**
	 * The classname
	 */
	private final static String CLASSNAME = FileDownload.class.getName();

	/**
	 * The basic logger.
	 */
	Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Static reference object.
	 */
	static FileDownload fileDownload = null;

	/**
	 * Command id for open connection.
	 */
	public static final int ID_OPEN = 0;

	/**
	 * Command id for read from device.
	 */
	public static final int ID_READ = 1;

	/**
	 * Command id for close connection.
	 */
	public static final int ID_CLOSE = 2;

	/**
	 * Officially registered state listeners.
	 */
	Hashtable stateListener = new Hashtable();

	/**
	 * Allocates the DTCO download object.
	 * 
	 * @param interfacename
	 */
	public FileDownload(String interfacename) {
		super();

		// className and LOGGER are set to the DTCODownload names, so inherited logging appears
		// under that logger. The print methods use the separate logger field named after
		// FileDownload.
		className = DTCODownload.class.getName();
		LOGGER = Logger.getLogger(className);
		interfaceName = interfacename;
	}

	/**
	 * Allocates the DTCO download object.
	 * 
	 * @throws DTCOInternalException
	 */
	protected final static FileDownload getInstance(String interfacename)
			throws DTCOInternalException {
		// Only one shared instance is kept. Later calls just replace the file name and leave
		// registered listeners and buffered data in place.
		if (fileDownload != null) {
			fileDownload.setInterface(interfacename, null);
		} else {
			fileDownload = new FileDownload(interfacename);
		}

		return fileDownload;
	}

	public void setMassdataRequest() {
		setDownloadDataRequest();
	}

	public void setInterface(String interfacename,
			ByteArrayOutputStream parentBuffer) {
		this.interfaceName = interfacename;
	}

	public void setCardDownloadRequest() {
		setDownloadDataRequest();
	}

	public void setSVASpecificDataRequest() {
		setDownloadDataRequest();
	}

	/**
	 * meaningless function
	 */
	public void setBlockDownload() {

	}

	/**
	 * meaningless function
	 */
	public void setDownloadDataRequest() {

	}

	/**
	 * Allocate and read given file.
	 * 
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws ParsingException
	 */
	public synchronized void readDownloadData() throws FileNotFoundException,
			IOException, ParsingException {
		// Listeners receive the steps 0 (OPEN_CONNECTION), 4 (REQUEST_UPLOAD) and 8
		// (CLOSE_CONNECTION). All three are sent before the data is parsed.
		int state = 0;

		// super.reset() rather than this.reset(): the override would also clear the registered
		// state listeners, and they must still receive the states sent below.
		super.reset();

		FileInputStream fis = new FileInputStream(new File(interfaceName));
		byte[] downloadData = new byte[fis.available()];

		// open connection/initialize upload
		sendState(state, "OPEN_CONNECTION");
		state += 4;

		// read data to buffer
		sendState(state, "REQUEST_UPLOAD");
		state += 4;

		// The file is read only after REQUEST_UPLOAD has been sent, so listeners see the steps in
		// the same order as a real device download.
		fis.read(downloadData, 0, downloadData.length);

		// close connection/release upload
		sendState(state, "CLOSE_CONNECTION");

		fis.close();

		this.setDownloadData(downloadData, 8);
		this.parseMassData();
	}

	/**
	 * Prints out overview data block.
	 * 
	 * @param overview
	 */
	public void printOutOverview(OverviewBlock overview) {
		logger.fine("********** OverviewBlock found! **********");
		logger.fine("\tCompanyName: " + overview.getCompanyName());
		logger.fine("\tCurrentDateAndTime: " + overview.getCurrentDateTime());
		logger.fine("\tVIN: " + overview.getVin());
		logger.fine("\tVRN: " + overview.getVrn());
	}

	/**
	 * Prints out activity data block.
	 * 
	 * @param activity
	 */
	public void printOutActivity(ActivitiesBlock activity) {
		logger.fine("********** ActivitiesBlock found! **********");
		logger.fine("\tActivityDate: " + activity.getActivityDate());
	}

	/**
	 * Prints out detailed speed data block.
	 * 
	 * @param detailedspeed
	 */
	public void printOutDetailedSpeed(DetailedSpeedBlock detailedspeed) {
		logger.fine("********** DetailedSpeedblock found! **********");
	}

	/**
	 * Prints out the technical data block.
	 * 
	 * @param technical
	 */
	public void printOutTechnicalData(TechnicalDataBlock technical) {
		CalibrationRecord[] records;
		int noOfCalibrations = technical.getNoOfCalibrationRecords();

		logger.fine("********** TechnicalDataBlock found! **********");
		logger.fine("\tManufacturer name : "
				+ technical.getManufacturerName());
		logger.fine("\tManufacturer address : "
				+ technical.getManufacturerAddress());
		logger.fine("\tNumber of calibration records : "
				+ technical.getNoOfCalibrationRecords());
		logger.fine("\tVU part number : " + technical.getVuPartNumber());

		// The loop runs over the returned array's length, not over noOfCalibrations, which only
		// decides whether the records are fetched.
		if (noOfCalibrations > 0) {
			records = technical.getCalibrationRecords();

			for (int i = 0; i < records.length; i++) {
				logger.fine("\t\tCalibration record " + i + ": ");
				logger.fine("\t\t\tWorkshopname : "
						+ records[i].getWorkshopName());
				logger.fine("\t\t\tWorkshopaddress : "
						+ records[i].getWorkshopAddress());
				logger.fine("\t\t\tCalibrationrecord- VIN : "
						+ records[i].getVin());
				logger.fine("\t\t\tCalibrationrecord- VRN : "
						+ records[i].getVrn());
				logger.fine("\t\t\tCalibrationrecord- K : "
						+ records[i].getK());
				logger.fine("\t\t\tCalibrationrecord- L : "
						+ records[i].getL());
			}
		}
	}

	/**
	 * Prints out the events and faults data block.
	 * 
	 * @param eventsandfaults
	 */
	public void printOutEventsAndFaults(EventsAndFaultsBlock eventsandfaults) {
		logger.fine("********** EventsAndFaultsBlock found! **********");

	}

	/**
	 * TODO: interpretiere SpeedProfiledata
	 * 
	 * @param speedProfilesBlock
	 */
	public void printOutSpeedProfileData(SpeedProfilesBlock speedProfilesBlock) {
		logger.fine("********** printOutSpeedProfileData found! **********");
	}

	/**
	 * Prints out the high resolution speed data block.
	 * 
	 * @param highResolutionSpeedBlock
	 */
	public void printOutHighResolutionData(
			HighResolutionSpeedBlock highResolutionSpeedBlock) {
		logger.fine("********** printOutHighResolutionData found! **********");
	}

	/**
	 * Prints out the revolution profiles data block.
	 * 
	 * @param revolutionProfilesBlock
	 */
	public void printOutRevolutionData(
			RevolutionProfilesBlock revolutionProfilesBlock) {
		logger.fine("********** printOutRevolutionData found! **********");
	}

	/**
	 * Prints out the additional input states data block.
	 * 
	 * @param additionalStates
	 */
	public void printOutAdditionalStatesData(
			AdditionalInputStatesBlock additionalStates) {
		logger.fine("********** printOutAdditionalStatesData found! **********");
	}

	/**
	 * Prints out the trace buffer entry data block.
	 * 
	 * @param bufferEntryData
	 */
	public void printOutTraceBufferEntryData(
			BufferEntryDataBlock bufferEntryData) {
		logger.fine("********** printOutTraceBufferEntryData found! **********");
	}

	/**
	 * Register a handler for state information from target device.
	 * 
	 * @param statelistener
	 */
	public void registerStatiHandler(StateListenerIf statelistener) {
		// Listeners are keyed by toString(). Two listeners with equal strings replace each other,
		// and removal finds a listener only if its string is unchanged since registration.
		stateListener.put(statelistener.toString(), statelistener);
	}

	public void removeStatiHandler(StateListenerIf statelistener) {
		stateListener.remove(statelistener.toString());
	}

	/**
	 * Does nothing; the whole file is read in one call to readDownloadData.
	 */
	public void cancelDownload() {

	}

	/**
	 * Sends the state to all registered listeners.
	 */
	public void sendState(int state, String message) {
		StatusEvent statusEvent;
		// Hashtable gives no fixed order, so listeners are notified in no defined sequence. Each
		// listener gets its own StatusEvent.
		Enumeration e = stateListener.elements();

		while (e.hasMoreElements()) {
			statusEvent = new StatusEvent(message, state);
			((StateListenerIf) e.nextElement()).statusArrived(statusEvent);
		}
	}

	/**
	 * Listeners are cleared first, then the inherited download state.
	 */
	public void reset() {
		stateListener.clear();
		super.reset();
	}

	/**
	 * Like the other read methods this does nothing: the file content is loaded and parsed only in
	 * readDownloadData.
	 */
	public void readOverview() {
	}

	public void readActivities() {
	}

	public void readEventsAndFaults() {

	}

	public void readTechnicalData() {
	}

	public void readDetailedSpeed() {
	}

	public void readCarddata() {
	}

	public void readSpeedProfiles() {
	}

	public void readHighResolutionSpeed() {
	}

	public void readAdditionalInputs() {
	}

	public void readTraceBufferEntries() {
	}

	public byte[] getCardDownloadData() {
		// The file holds one download, so card data and SVA data both come from the same mass data
		// buffer.
		return super.getMassData();
	}

	public byte[] getSvaSpecific() {
		return super.getMassData();
	}

	/**
	 * Reads one fixed file. Any exception is printed rather than rethrown.
	 */
	public static void main(String[] args) {
		try {
			FileDownload fileDownload = new FileDownload(
						"c:\\TISCompact\\DownloadArchive\\Backup\\S_20060125_1600_      CE123RS_    123456789ABCD.DDD");
			fileDownload.readDownloadData();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
