/*
 * Reads elementary files from a workshop chip card through the inherited reader operations, and
 * serves parsed views from a WorkshopCardData instance. Callers OR selector bits into fileIds with
 * setFileIdToRead, pick a reader with setReaderName and hashing with setPerformOfHash, then invoke
 * run. run opens the reader, walks the bits from lowest to highest, concatenates each selected
 * file's bytes and stores the result in cardData. isFinished combines completeFinished with the
 * inherited finished flag while a full run is active, and stopReading waits on that before
 * clearing the data. Many interface methods are fixed stubs answering false, null or empty arrays.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Workshop;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;
import de.garnetec.Devices.Chipcard.Annex1b.Common.Annex1bCommonCard;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfControlActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCurrentUsage;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDriverActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfDrivingLicenseInfo;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfEventsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfFaultsData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfPlaces;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfSpecificConditions;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfVehicleUsed;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfCompanyActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfControlerActivityData;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfCardDownloadDriver;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfIdentificationDriver;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardAccessIf;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfCardDownloadWorkshop;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The superclass supplies cardData, chipcardType, cardDataProcessor and the reader, cancel,
 * finished and exception state; this class decides which files to read and how to combine their
 * bytes.
 */
public class WorkshopCard extends Annex1bCommonCard implements CardDataInterface, CardAccessIf {
    
    private static final String CLASSNAME = WorkshopCard.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASSNAME);
    
    /**
     * Card type code that the constructor stores into the inherited chipcardType.
     */
    public static final int CARDLIB_ANNEX1B_WORKSHOP                = 0x0002;
    /**
     * Each selector below is a single bit, so several can be OR-ed into one mask. run tests bits
     * 0x0001 to 0x0010 for the common files, then these bits from 0x0020 up to 0x8000, in
     * ascending order.
     */
    public static final int CARDLIB_FILESELECTOR_IDENTIFICATION     = 0x0020;    // EF_Identification
    public static final int CARDLIB_FILESELECTOR_CARD_DOWNLOAD      = 0x0040;    // EF_Card_Download
    public static final int CARDLIB_FILESELECTOR_CALIBRATION        = 0x0080;    // EF_Calibration
    public static final int CARDLIB_FILESELECTOR_EVENTS_DATA        = 0x0100;    // EF_Events_Data
    public static final int CARDLIB_FILESELECTOR_FAULTS_DATA        = 0x0200;    // EF_Faults_Data
    public static final int CARDLIB_FILESELECTOR_DRIVER_ACTIVITY_DATA   = 0x0400;   // EF_Driver_Activity_Data
    public static final int CARDLIB_FILESELECTOR_VEHICLE_USED       = 0x0800;    // EF_Vehicles_Used
    public static final int CARDLIB_FILESELECTOR_PLACES             = 0x1000;    // EF_Places
    public static final int CARDLIB_FILESELECTOR_CURRENT_USAGE    = 0x2000;    // EF_Current_Usage
    public static final int CARDLIB_FILESELECTOR_CONTROL_ACTIVITY_DATA  = 0x4000;   // EF_Control_Activity
    public static final int CARDLIB_FILESELECTOR_SPECIFIC_CONDITIONS    = 0x8000;   // EF_Specific_Conditions
    
    /**
     * Handed to the superclass as cardDataProcessor, so the parsed getters and setData all work on
     * this one instance.
     */
    private WorkshopCardData workshopCardData = new WorkshopCardData();
    /**
     * Bitmask of files for run. It only gains bits through setFileIdToRead and returns to zero
     * through resetFileIds or reset.
     */
    int fileIds = 0;
    /**
     * Hash flag passed to every file read inside run; the single-file read methods take their own
     * argument instead.
     */
    private boolean performHash = true;
    private String readerName = "";
    /**
     * False only from the start of run until its last step; isFinished consults it while
     * doCompleteReading is set.
     */
    protected boolean completeFinished = true;
    /**
     * Set by run and cleared by reset; decides whether isFinished must also wait for
     * completeFinished.
     */
    private boolean doCompleteReading = false;
    
    /** Creates a new instance of WorkshopCard */
    public WorkshopCard() {
        LOGGER.entering(CLASSNAME, "WorkshopCard");
        
        // Registers the card type and the parser with the superclass before any read or setData
        // can use them.
        chipcardType = CARDLIB_ANNEX1B_WORKSHOP;
        cardDataProcessor = workshopCardData;
        
        LOGGER.exiting(CLASSNAME, "WorkshopCard");
    }
    
    /**
     * Reads the EF_Identification file.
     *
     * @return raw data of EF_Identification
     */
    public byte[] readIdentification(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readIdentification");
        
        // Stores the bytes in the inherited cardData as well as returning them, so getReadData
        // reflects the last single read. Every read method below follows the same pattern.
        cardData = readFile(CARDLIB_FILESELECTOR_IDENTIFICATION, performhash);
        
        LOGGER.exiting(CLASSNAME, "readIdentification", cardData);
        
        return cardData;
    }
    
    public byte[] readCardDownload(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readCardDownload");
        
        cardData = readFile(CARDLIB_FILESELECTOR_CARD_DOWNLOAD, performhash);
        
        LOGGER.exiting(CLASSNAME, "readCardDownload", cardData);
        
        return cardData;
    }
    
    public byte[] readCalibration(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readCalibration");
        
        cardData = readFile(CARDLIB_FILESELECTOR_CALIBRATION, performhash);
        
        LOGGER.exiting(CLASSNAME, "readCalibration", cardData);
        
        return cardData;
    }
    
    public byte[] readEvents(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readEvents");
        
        cardData = readFile(CARDLIB_FILESELECTOR_EVENTS_DATA, performhash);
        
        LOGGER.exiting(CLASSNAME, "readEvents", cardData);
        
        return cardData;
    }
    
    public byte[] readFaults(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readFaults");
        
        cardData = readFile(CARDLIB_FILESELECTOR_FAULTS_DATA, performhash);
        
        LOGGER.exiting(CLASSNAME, "readFaults", cardData);
        
        return cardData;
    }
    
    public byte[] readDriverActivityData(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readDriverActivityData");
        
        cardData = readFile(CARDLIB_FILESELECTOR_DRIVER_ACTIVITY_DATA, performhash);
        
        LOGGER.exiting(CLASSNAME, "readDriverActivityData", cardData);
        
        return cardData;
    }
    
    public byte[] readVehiclesUsed(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readVehiclesUsed");
        
        cardData = readFile(CARDLIB_FILESELECTOR_VEHICLE_USED, performhash);
        
        LOGGER.exiting(CLASSNAME, "readVehiclesUsed", cardData);
        
        return cardData;
    }
    
    /**
     * Writes the given data to EF_Card_Download, prefixed by a five byte
     * header whose last two bytes hold the data length.
     */
    public void writeCardDownload(byte[] data) throws CardReaderInternalException, CardReaderException {
        LOGGER.entering(CLASSNAME, "writeCardDownload");
        
        // Worked example: a 300-byte payload gives a 305-byte array whose bytes 3 and 4 are 0x01
        // and 0x2C, the big-endian length. Lengths above 65535 keep only their low 16 bits in the
        // header. A null array fails at data.length before anything is written.
        byte[] preamble = new byte[5+data.length];
        preamble[0] = 0x05;
        preamble[1] = 0x09;
        preamble[2] = 0x00;
        preamble[3] = (byte)((data.length & 0xFF00) >> 8);
        preamble[4] = (byte)(data.length & 0xFF);
        
        for(int i=5; i<data.length+5; i++)
            preamble[i] = (byte)data[i-5];
        
        // Header and payload go to EF_Card_Download in a single write call.
        writeFile(CARDLIB_FILESELECTOR_CARD_DOWNLOAD, preamble);
        
        LOGGER.exiting(CLASSNAME, "writeCardDownload");
    }
    
    public byte[] readPlaces(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readPlaces");
        
        cardData = readFile(CARDLIB_FILESELECTOR_PLACES, performhash);
        
        LOGGER.exiting(CLASSNAME, "readPlaces", cardData);
        
        return cardData;
    }
    
    public byte[] readCurrentUsage(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readCurrentUsage");
        
        cardData = readFile(CARDLIB_FILESELECTOR_CURRENT_USAGE, performhash);
        
        LOGGER.exiting(CLASSNAME, "readCurrentUsage", cardData);
        
        return cardData;
    }
    
    public byte[] readControlActivityData(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readControlActivityData");
        
        cardData = readFile(CARDLIB_FILESELECTOR_CONTROL_ACTIVITY_DATA, performhash);
        
        LOGGER.exiting(CLASSNAME, "readControlActivityData", cardData);
        
        return cardData;
    }
    
    public byte[] readSpecificConditions(boolean performhash) throws CardReaderException, CardReaderInternalException, CommonChipcardException {
        LOGGER.entering(CLASSNAME, "readSpecificConditions");
        
        cardData = readFile(CARDLIB_FILESELECTOR_SPECIFIC_CONDITIONS, performhash);
        
        LOGGER.exiting(CLASSNAME, "readSpecificConditions", cardData);
        
        return cardData;
    }
    
    /**
     * Returns the parsed object of EF_Identification
     *
     * @return parsed object of EF_Identification
     *
     * @throws de.garnetec.Devices.Chipcard.Exception.ParsingException
     */
    public EfIdentificationWorkshop getEfIdentificationWorkshop() throws ParsingException {
        LOGGER.entering(CLASSNAME, "getEfIdentification");
        
        LOGGER.exiting(CLASSNAME, "getEfIdentification");
        
        // Delegates to the parser, so the result depends on what workshopCardData currently holds.
        return workshopCardData.getEfIdentificationWorkshop();
    }
    
    public EfIdentificationDriver getEfIdentificationDriver() throws ParsingException {
        LOGGER.entering(CLASSNAME, "getEfIdentification");
        
        LOGGER.exiting(CLASSNAME, "getEfIdentification");
        
        // Driver identification always yields null from this class.
        return null;
    }
    
    public EfCalibration getEfCalibration() throws ParsingException {
        LOGGER.entering(CLASSNAME, "getEfCalibration");
        
        LOGGER.exiting(CLASSNAME, "getEfCalibration");
        
        return workshopCardData.getEfCalibration();
    }
    
    public EfApplicationIdentificationCommon getEfApplicationIdentification() throws ParsingException {
        LOGGER.entering(CLASSNAME, "getEfApplicationIdentification");
        
        LOGGER.exiting(CLASSNAME, "getEfApplicationIdentification");
        
        return workshopCardData.getEfApplicationIdentification();
    }
    
    public void setData(byte[] data) throws CommonChipcardException {
        LOGGER.entering(CLASSNAME, "setData", data);
        
        // The parser receives the array first. If it throws, cardData keeps its old value.
        // Otherwise this class keeps its own copy, so later changes to the caller's array leave
        // cardData untouched.
        workshopCardData.setData(data);
        cardData = new byte[data.length];
        System.arraycopy((Object)data, 0, (Object)cardData, 0, data.length);
        
        LOGGER.exiting(CLASSNAME, "setData");
    }
    
    public void resetFileIds() {
        LOGGER.entering(CLASSNAME, "resetFileIds");
        
        fileIds = 0;
        
        LOGGER.exiting(CLASSNAME, "resetFileIds");
    }
    
    /** Reset internal variables
     */
    public void reset() {
        LOGGER.entering(CLASSNAME, "reset");
        
        // Restores every default in one place: empty file mask, no recorded exception, no data,
        // not canceled, hashing on, and not finished, so the next run starts from a known state.
        resetFileIds();
        clearThrownEception();
        completeFinished = true;
        cardData = new byte[0];
        super.setCanceled(false);
        doCompleteReading = false;
        performHash = true;
        setFinished(false);
        
        LOGGER.exiting(CLASSNAME, "reset");
    }
    
    public void setFileIdToRead(int fileids) {
        LOGGER.entering(CLASSNAME, "setFileIdToRead");
        
        // OR-ing makes repeated or overlapping selections harmless and lets bits accumulate across
        // calls. Example: 0x0020 then 0x0100 leaves 0x0120, which stays until resetFileIds or
        // reset.
        fileIds |= fileids;
        
        LOGGER.exiting(CLASSNAME, "setFileIdToRead");
    }
    
    public void setPerformOfHash(boolean performhash) {
        LOGGER.entering(CLASSNAME, "setPerformOfHash");
        
        performHash = performhash;
        
        LOGGER.exiting(CLASSNAME, "setPerformOfHash");
    }
    
    public void setReaderName(String readername) throws CardReaderException {
        LOGGER.entering(CLASSNAME, "setReaderName", readername);
        
        try {
            // A name is accepted only if it equals, case-sensitively, one of the names returned by
            // getTermList.
            String[] smartCardReaders = getTermList();
            int i;
            for (i=0; i<smartCardReaders.length; i++)
                if (smartCardReaders[i].equals(readername))
                    break;
            
            // The loop ending with i equal to the list length means no match. The exception is
            // caught just below and rewrapped with the same message, and readerName keeps its
            // previous value.
            if (i >= smartCardReaders.length)
                throw new CardReaderException("NO_CARDREADER_FOUND");
            
            readerName = readername;
        } catch (Exception ex) {
            LOGGER.throwing(CLASSNAME, "setReaderName", ex);
            throw new CardReaderException(ex.getMessage());
        }
        
        LOGGER.exiting(CLASSNAME, "setReaderName");
    }
    
    public void run() {
        LOGGER.entering(CLASSNAME, "run");
        
        // Drops any exception from an earlier run, so callers see only this run's failure.
        clearThrownEception();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(); // collected data of all selected files
        byte[] dummy = null;
        // i walks the single bits 0x0001, 0x0002 and so on up to 0x8000, at most 16 checks. The
        // mask is copied so selections added during the run do not change it.
        int i = 0x00000001;
        int internalFileIds = fileIds;
        
        // completeFinished stays false until the very end, so isFinished cannot report done while
        // files are still being collected.
        completeFinished = false;
        doCompleteReading = true;
        
        try {
            // The reader must be open and the card requested before any read; the finally block
            // ejects the card and closes the reader to undo both.
            openReader(readerName);
            requestChipcard();
            
            // Cancellation is checked before each bit, so a cancel takes effect once the file
            // currently being read completes.
            while (i <= CARDLIB_FILESELECTOR_SPECIFIC_CONDITIONS && !isCanceled()) {
                // The AND yields either 0 or i itself, and 0 matches no case, so dummy stays null
                // and nothing is appended. Example: mask 0x0120 reads EF_Identification at
                // i=0x0020 and EF_Events_Data at i=0x0100, concatenated in that order.
                switch (internalFileIds & i) {
                    // Bits 0x0001 to 0x0010 select files read through inherited methods; these
                    // come first in the output.
                    case 0x0001:
                        dummy = readICCData(performHash);
                        break;
                    case 0x0002:
                        dummy = readICData(performHash);
                        break;
                    case 0x0004:
                        dummy = readApplicationIdentification(performHash);
                        break;
                    case 0x0008:
                        dummy = readCardCertificate(performHash);
                        break;
                    case 0x0010:
                        dummy = readCACertificate(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_IDENTIFICATION:
                        dummy = readIdentification(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_CARD_DOWNLOAD:
                        dummy = readCardDownload(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_CALIBRATION:
                        dummy = readCalibration(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_EVENTS_DATA:
                        dummy = readEvents(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_FAULTS_DATA:
                        dummy = readFaults(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_DRIVER_ACTIVITY_DATA:
                        dummy = readDriverActivityData(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_VEHICLE_USED:
                        dummy = readVehiclesUsed(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_PLACES:
                        dummy = readPlaces(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_CURRENT_USAGE:
                        dummy = readCurrentUsage(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_CONTROL_ACTIVITY_DATA:
                        dummy = readControlActivityData(performHash);
                        break;
                    case CARDLIB_FILESELECTOR_SPECIFIC_CONDITIONS:
                        dummy = readSpecificConditions(performHash);
                        break;
                }
                
                // Skips unselected bits. dummy is reset to null because an unselected bit does not
                // assign it, and the previous array would otherwise be appended again.
                if (dummy != null) {
                    bos.write(dummy);
                    dummy = null;
                }
                
                // After 0x8000 the shift gives 0x10000, which ends the loop.
                i<<=1;
            }
            
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "run: Exception catched", ex);
            // Any failure discards everything collected, so the final cardData is empty rather
            // than partial, unless the run was canceled.
            bos.reset();
            setThrownException(new CardReaderException(ex.getMessage()));
        } finally {
            // Eject and close each have their own try, so a failed eject still lets the reader
            // close. Each failure also empties the buffer and records a new CardReaderException.
            try {
                ejectChipcard();
            } catch (Exception ex) {
                LOGGER.log(Level.INFO, "run: Exception catched", ex);
                bos.reset();
                setThrownException(new CardReaderException(ex.getMessage()));
            }
            
            try {
                closeReader();
            } catch (Exception ex) {
                LOGGER.log(Level.INFO, "run: Exception catched", ex);
                bos.reset();
                setThrownException(new CardReaderException(ex.getMessage()));
            }
        }
        
        // When canceled, cardData is left as the last per-file read stored it, not replaced by the
        // collected bytes.
        if (!isCanceled())
            cardData = bos.toByteArray();
        
        // Set only after cardData holds its final value, so a caller polling isFinished sees
        // complete data.
        completeFinished = true;
    }
    
    /**
     * Returns the field itself, not a copy. After run it holds the concatenated files, and after
     * stopReading an empty array.
     */
    public byte[] getReadData() {
        LOGGER.entering(CLASSNAME, "getReadData");
        
        LOGGER.exiting(CLASSNAME, "getReadData");
        
        return cardData;
    }
    
    public boolean stopReading() throws CardReaderException {
        LOGGER.entering(CLASSNAME, "stopReading");
        
        // Once the superclass stop call returns, this method blocks. It polls isFinished every two
        // seconds, which includes completeFinished during a full read. An interrupt is only logged
        // and the polling continues.
        super.stopReading();
        
        while (!isFinished())
            try { Thread.sleep(2000); } catch (InterruptedException ex1) { LOGGER.log(Level.INFO, "stopReading: Exception catched", ex1); }
        
        // Clears the data and records a cancellation exception even if the run had already
        // finished normally.
        cardData = new byte[0];
        setThrownException(new CardReaderException("SCARD_E_CANCELLED"));
        
        try {
            // Eject and close run only if run's finally has not already done them. Unlike in run,
            // a failure here is rethrown to the caller.
            if (!isCardEjected())
                ejectChipcard();
        } catch (Exception ex) {
            LOGGER.throwing(CLASSNAME, "stopReading", ex);
            throw new CardReaderException(ex.getMessage());
        }
        
        try {
            if (!isReaderClosed())
                closeReader();
        } catch (Exception ex) {
            LOGGER.throwing(CLASSNAME, "stopReading", ex);
            throw new CardReaderException(ex.getMessage());
        }
        
        LOGGER.exiting(CLASSNAME, "stopReading");
        
        return true;
    }
    
    public boolean isFinished() {
        LOGGER.entering(CLASSNAME, "isFinished");
        
        boolean retVal = false;
        
        // Example: during run the inherited flag may already be true while completeFinished is
        // still false, giving false. Outside a full read, only the inherited flag counts.
        if (doCompleteReading)
            retVal = super.isFinished() && completeFinished;
        else
            retVal = super.isFinished();
        
        LOGGER.exiting(CLASSNAME, "isFinished", retVal);
        
        return retVal;
    }
    
    /////////////////////// EF's for workshop card - for interface Annex1b purposes only
    public boolean hasEfIdentification() { return false; }
    /**
     * Each has-method in this block answers false, regardless of what was read or given to
     * setData.
     */
    public boolean hasEfIFaultsData() { return false; }
    public boolean hasEfICC() { return false; }
    public boolean hasEfIC() { return false; }
    public boolean hasEfEventsData() { return false; }
    public boolean hasEfDrivingLicenseInfo() { return false; }
    public boolean hasEfControlerActivityData() { return false; }
    public boolean hasEfCompanyActivityData() { return false; }
    public boolean hasEfCardDownload() { return false; }
    public boolean hasEfCardCertificate() { return false; }
    public boolean hasEfCaCertificate() { return false; }
    public boolean hasEfApplicationIdentification() { return false; }
    public boolean hasEfVehicleUsed() { return false; }
    public boolean hasEfSpecificConditions() { return false; }
    public boolean hasEfPlaces() { return false; }
    public boolean hasEfFaultsData() { return false; }
    public boolean hasEfDriverActivityData() { return false; }
    public boolean hasEfCurrentUssage() { return false; }
    public boolean hasEfControlActivityData() { return false; }

    /**
     * These parsed getters return null without consulting workshopCardData.
     */
    public EfVehicleUsed getEfVehicleUsed() throws ParsingException { return null; }

    public EfSpecificConditions getEfSpecificConditions() throws ParsingException { return null; }

    public EfPlaces getEfPlaces() throws ParsingException { return null; }

    public EfFaultsData getEfFaultsData() throws ParsingException { return null; }

    public EfEventsData getEfEventsData() throws ParsingException { return null; }

    public EfDrivingLicenseInfo getEfDrivingLicenseInfo() throws ParsingException { return null; }

    public EfDriverActivityData getEfDriverActivityData() throws ParsingException { return null; }

    public EfCurrentUsage getEfCurrentUssage() throws ParsingException { return null; }

    public EfControlActivityData getEfControlActivityData() throws ParsingException {  return null; }
    
    /**
     * Both card-download checks answer false, while the two getters below still delegate to
     * workshopCardData.
     */
    public boolean hasEfCardDownloadWorkshop() { return false; }
    public boolean hasEfCardDownloadDriver() { return false; }
    
    public EfCardDownloadWorkshop getEfCardDownloadWorkshop() throws ParsingException {
        LOGGER.entering(CLASSNAME, "getEfCardDownloadWorkshop");
        
        LOGGER.exiting(CLASSNAME, "getEfCardDownloadWorkshop");
        
        return workshopCardData.getEfCardDownloadWorkshop();
    }
    
    /**
     * Delegates even on a workshop card; whatever comes back is decided by the parser.
     */
    public EfCardDownloadDriver getEfCardDownloadDriver() throws ParsingException {
        LOGGER.entering(CLASSNAME, "getEfCardDownloadDriver");
        
        LOGGER.exiting(CLASSNAME, "getEfCardDownloadDriver");
        
        return workshopCardData.getEfCardDownloadDriver();
    }

    /**
     * Loading from a file does nothing here. The data and hash getters that follow return empty
     * arrays, or null for calibration, so callers must handle both.
     */
    public void readDataFromFile() throws CommonChipcardException { /* for interface Annex1b purposes only */ }
    public byte[] getDataEfControllerActivity() { return new byte[0]; }	// for interface Annex1b purposes only
    public byte[] getDataEfCompanyActivity() { return new byte[0]; }	// for interface Annex1b purposes only
    public byte[] getHashEfControlerActivity() { return new byte[0]; }	// for interface Annex1b purposes only
    public byte[] getHashEfCompanyActivity() { return new byte[0]; }	// for interface Annex1b purposes only
    public EfCompanyActivityData getEfCompanyActivityData() throws ParsingException { return null; }
    public EfControlerActivityData getEfControlerActivityData() throws ParsingException { return null; }
    public byte[] getHashEfCalibration() { return null; /* for interface Annex1b purposes only */ }
    public byte[] getDataEfCalibration() { return null; /* for interface Annex1b purposes only */ }
    public boolean hasEfCalibration() { return false; /* for interface Annex1b purposes only */ }    
    
}
