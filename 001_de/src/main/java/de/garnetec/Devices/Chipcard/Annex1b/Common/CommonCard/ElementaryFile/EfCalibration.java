/*
 * Parses a card's calibration elementary file into CalibrationRecord objects, puts them in
 * calibration-number order and serves them through a ListIterator cursor and index lookups.
 * getInstance stores the slot count, and parseData reads an 8-byte header followed by fixed
 * 105-byte records. sortCalibrations unwraps the ring order using the total counter and the
 * newest-record pointer. The iterator methods, getCalibration and getNumberOfStoredCalibrations
 * read the state that parseData leaves behind.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Interfaces.CalibrationRecordsIf;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfRecords.CalibrationRecord;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * calibrationRecordIndex is the position next() reads. It starts at -1 and parseData sets it to 0.
 * remove, set and add always throw RuntimeException.
 */
public class EfCalibration extends EfCommon implements ListIterator,CalibrationRecordsIf {

    private static final String CLASSNAME = EfCalibration.class.getName();
    private Logger logger = Logger.getLogger(CLASSNAME);
    /**
     * Calibration count read from the card as 2 bytes. When it exceeds the number of parsed
     * records, sortCalibrations takes its ring-buffer branch.
     */
    protected int calibrationTotalnumber = 0;
    /**
     * One unsigned byte (0 to 255) giving the storage slot of the newest record.
     */
    public int calibrationPointerNewestRecord = 0;
    /**
     * Copied from numberOfCalibrations at the start of parseData. It caps how many records are
     * read and sets the starting number in sortCalibrations.
     */
    protected int maxCalibrations = 0;
    private int calibrationRecordIndex = -1;
    public int numberOfCalibrations = 0;
    CalibrationRecord[] calibrationRecords = new CalibrationRecord[0];

    /**
     * parseData copies the stored slot count into maxCalibrations. A later call to
     * setNumberOfCalibrations therefore only takes effect on the next parse.
     */
    public static final EfCalibration getInstance(int numberofcalibrations) {

        EfCalibration efCalibration = new EfCalibration();

        efCalibration.setNumberOfCalibrations(numberofcalibrations);

        return efCalibration;
    }

    public void setNumberOfCalibrations(int numberofcalibrations) {
        numberOfCalibrations = numberofcalibrations;
    }

    public int parseData(byte[] data, int parseposition) throws ParsingException {
        boolean error = false;
        int state = 0;
        int oldstate = state;
        int d = parseposition;
        maxCalibrations = numberOfCalibrations;


        if (((data.length - BASE_SIZE) % ADDON_BASE_SIZE) > maxCalibrations) throw new ParsingException("DATASIZE_MISMATCH");

        ArrayList tempCalRecords = new ArrayList((data.length - BASE_SIZE) % ADDON_BASE_SIZE);

        while (state != ID_END && !error) {
            oldstate = state;
            switch (state) {
                case 0:
                    fid = Convert.convertUnsignedByteArrayToInt(data, d, 2);
                    if (fid != EF_ID) {
                        error = true;
                    }
                    state = 1;
                    break;

                case 1:
                    len = Convert.convertUnsignedByteArrayToInt(data, d, 2);
                    // After the 8-byte header, the remaining bytes must be a whole number of
                    // 105-byte records. The value stored in len is not used for this check.
                    if (((data.length - BASE_SIZE) % ADDON_BASE_SIZE) != 0) {
                        error = true;
                    }
                    state = 2;
                    break;

                case 2:

                    calibrationTotalnumber = Convert.convertUnsignedByteArrayToInt(data, d, 2);
                    state = 3;
                    break;

                case 3:
                    calibrationPointerNewestRecord = Convert.convertUnsignedByteToInt(data[d]);
                    state = 4;
                    break;

                case 4:
                    CalibrationRecord calibrationRecord = new CalibrationRecord();
                    calibrationRecord.parseData(data, d, d + 105);
                    tempCalRecords.add(calibrationRecord);
                    // Reading stops at the last whole record or once maxCalibrations records have
                    // been collected. Example: from position 0 with 323 bytes (8 + 3*105) and
                    // maxCalibrations 5, records start at 8, 113 and 218. After the third, 218 +
                    // 105 >= 323 ends the loop.
                    if (d + ADDON_BASE_SIZE >= data.length || tempCalRecords.size() >= maxCalibrations) {
                        state = ID_END;
                    } else {
                        state = 4;
                    }
                    break;
                default:
                    break;
            }
            // datalen is indexed by the state just handled. State 0 advances 3 bytes although only
            // 2 are read as the id.
            d += datalen[oldstate];
        }

        // In the example, d ends at 323 and the check passes. With maxCalibrations 2, the loop
        // stops with d at 218 and this throws. An error flag from state 0 or 1 also stops the loop
        // early, so d normally falls short and the parse fails here.
        if (d != data.length) {
            tempCalRecords.clear();
            throw new ParsingException("DATASIZE_MISMATCH");
        }

        // Logging happens before setLatestCalibration, so the logged record index is still the
        // previous cursor, which is -1 on a first parse.
        printoutCalibrationData();

        sortCalibrations(tempCalRecords);

        setLatestCalibration();
        return d;
    }

    private void printoutCalibrationData() {
        logger.log(Level.FINE, "Number of total calibrations: " + Integer.toString(calibrationTotalnumber));
        logger.log(Level.FINE, "Calibration pointer newest record: " + Integer.toString(calibrationPointerNewestRecord));
        logger.log(Level.FINE, "Calibration record index: " + Integer.toString(calibrationRecordIndex));
        logger.log(Level.FINE, "Max calibrations: " + Integer.toString(maxCalibrations));
        logger.log(Level.FINE, "Number of calibrations: " + Integer.toString(numberOfCalibrations));
    }

    /**
     * Returns the smaller of calibrationTotalnumber and maxCalibrations: 12 total with 8 slots
     * gives 8, and 3 total gives 3.
     */
    public int getNumberOfStoredCalibrations() {

        int retVal = maxCalibrations;

        if (calibrationTotalnumber < maxCalibrations) {
            retVal = calibrationTotalnumber;
        }

        return retVal;
    }

    public boolean hasNext() {
        boolean retVal = false;

        if (calibrationRecordIndex >= calibrationRecords.length) {
            retVal = false;
        } else {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Past the end it returns null instead of throwing.
     */
    public Object next() {
        Object obj = null;

        if (calibrationRecordIndex < calibrationRecords.length) {
            obj = calibrationRecords[calibrationRecordIndex++];
        }

        return obj;
    }

    public int getCalibrationRecordIndex() {
        return calibrationRecordIndex;
    }

    public void remove() {
        throw new RuntimeException("Not implemented!");
    }

    public boolean hasPrevious() {

        boolean retVal = false;

        if (calibrationRecordIndex == 0) {
            retVal = false;
        } else {
            retVal = true;
        }

        return retVal;
    }

    /**
     * previousIndex throws at cursor 0 before the cursor changes.
     */
    public Object previous() {
        calibrationRecordIndex = previousIndex();
        return calibrationRecords[calibrationRecordIndex];
    }

    /**
     * Returns cursor + 1 and throws only when the cursor is beyond the array length.
     */
    public int nextIndex() {

        if (calibrationRecordIndex > calibrationRecords.length) {
            throw new RuntimeException("INDEX > ARRAYINDEX");
        }

        return calibrationRecordIndex + 1;
    }

    public int previousIndex() {

        if (calibrationRecordIndex == 0) {
            throw new RuntimeException("INDEX < 0");
        }
        return calibrationRecordIndex - 1;
    }

    public void set(Object object) {
        throw new RuntimeException("Not implemented!");
    }

    public void add(Object object) {
        throw new RuntimeException("Not implemented!");
    }

    /**
     * Index 0 is the entry that sortCalibrations gives the lowest calibration number.
     */
    public void setLatestCalibration() {
        calibrationRecordIndex = 0;
    }

    public void setOldestCalibration() {
        calibrationRecordIndex = calibrationRecords.length - 1;
    }

    private void sortCalibrations(ArrayList tempCalRecords) {
        calibrationRecords = new CalibrationRecord[tempCalRecords.size()];
        // This is the slot after the newest one, which holds the oldest stored record once the
        // ring has wrapped; pointer 1 with total 7 gives 2.
        int oldestCalibration = calibrationPointerNewestRecord < calibrationTotalnumber ? calibrationPointerNewestRecord + 1 : calibrationTotalnumber;

        // When the total fits in the parsed records, storage order is kept and the records are
        // numbered 1, 2, 3 in place.
        if (calibrationTotalnumber <= tempCalRecords.size()) {
            for (int i = 0; i < calibrationRecords.length; i++) {
                calibrationRecords[i] = (CalibrationRecord) tempCalRecords.get(i);
                calibrationRecords[i].setCalibrationNumber(i + 1);
            }
        } else {
            // records form a ring buffer: start with the oldest one after the newest record, then wrap around
            int noOfCalibration = calibrationTotalnumber - maxCalibrations + 1;
            // Example with maxCalibrations 5, total 7 and pointer 1: the oldest slot is 2 and
            // numbering starts at 7 - 5 + 1 = 3. Slots 2 to 4 become entries 0 to 2, numbered 3, 4
            // and 5.
            for (int i = oldestCalibration; i < calibrationRecords.length; i++) {
                calibrationRecords[i - oldestCalibration] = (CalibrationRecord) tempCalRecords.get(i);
                calibrationRecords[i - oldestCalibration].setCalibrationNumber(noOfCalibration++);
            }

            int offset = calibrationRecords.length - oldestCalibration;
            // Slots 0 and 1 then fill entries 3 and 4 as numbers 6 and 7, so the record at the
            // pointer ends up last with a number equal to the total.
            for (int i = 0; i < oldestCalibration; i++) {
                calibrationRecords[i + offset] = (CalibrationRecord) tempCalRecords.get(i);
                calibrationRecords[i + offset].setCalibrationNumber(noOfCalibration++);
            }
        }

    }

    /**
     * Keeps the sorted order and drops records whose next calibration date is 0.
     */
    public CalibrationRecordIf[] getCalibration() {
        ArrayList tempCalibrationRecords = new ArrayList();

        for (int i = 0; i < calibrationRecords.length; i++) {
            if (calibrationRecords[i].getNextCalibrationDate().longValue() != 0) {
                tempCalibrationRecords.add(calibrationRecords[i]);
            }
        }

        CalibrationRecordIf[] calibrations = new CalibrationRecordIf[tempCalibrationRecords.size()];

        for (int i = 0; i < calibrations.length; i++) {
            calibrations[i] = (CalibrationRecordIf) tempCalibrationRecords.get(i);
        }

        return calibrations;
    }

    /**
     * parseData reads the pointer as an unsigned byte, so calibrationnumber cannot be both >=
     * total and < total - pointer. After a parse, the argument is therefore used directly as a
     * 0-based index, and an out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    public CalibrationRecordIf getCalibration(int calibrationnumber) {

        int index = 0;

        if (calibrationnumber < calibrationTotalnumber - calibrationPointerNewestRecord
            && calibrationnumber >= calibrationTotalnumber) {
            index = calibrationRecords.length -
            ((calibrationTotalnumber - calibrationPointerNewestRecord - 1) - calibrationnumber);
        } else {
            index = calibrationnumber;
        }

        System.out.println("CalibrationRecord index: " + Integer.toString(index));
        System.out.println("calibrationRecords.length: " + calibrationRecords.length);
        System.out.println("calibrationTotalnumber: " + calibrationTotalnumber);
        System.out.println("calibrationPointerNewestRecord: " + calibrationPointerNewestRecord);
        System.out.println("calibrationnumber: " + calibrationnumber);
        System.out.println("maxCalibrations" + maxCalibrations);
        System.out.println("calibrationRecordIndex" + calibrationRecordIndex);
        System.out.println("numberOfCalibrations" + numberOfCalibrations);

        return calibrationRecords[index];

    }

    public int getCalibrationPointerNewestRecord() {
        return calibrationPointerNewestRecord;
    }

    private static final int EF_ID = 0x050A;
    private static final int DATALEN = 216;
    private static final int ID_CARD_CALIBRATION_TOTAL_NUMBER = 2;
    private static final int ID_CARD_CALIBRATION_POINTER_NEWEST_RECORD = 3;
    private static final int ID_CARD_CALIBRATION_CALIBRATION_RECORD = 4;
    private static final int ID_END = 255;
    /**
     * Byte width of the field each parser state reads: id 3, length 2, total 2, pointer 1, record
     * 105.
     */
    private static final int[] datalen = {
        3, 2, 2, 1, 105
    };
    /**
     * The sum of the first four datalen entries, which is the header before the first record.
     */
    private static final int BASE_SIZE = 8;
    private static final int ADDON_BASE_SIZE = 105;
}
