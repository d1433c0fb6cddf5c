package de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Class for EF application-Identification. This class increase the info-object common version by parameters only
 * regarding driver-card elementary file as fields.
 * <p>
 * Main part is the parser for parsing data. Contrary to other file this information is needed for knowing the
 * structure of all other files.
 *
 */
public class EfApplicationIdentification extends EfApplicationIdentificationCommon {

    private int typeOfTachographCardId = 0;
    private int cardStructureVersion = 0;
    private int noOfEventsPerType = 0;
    private int noOfFaultsPerType = 0;
    private int activityStructureLength = 0;
    private int noOfCardVehicleRecords = 0;
    private int noOfCardPlaceRecords = 0;

    /**
     * Hex-id of EF.
     */
    private static final int EF_ID = 0x0501;

    /**
     * File length including header and fid. Needed for checking correct number of values.
     */
    private int DATALEN = 15;

    private static final int ID_TYPE_OF_TACHOGRAPH_CARD_ID = 2;

    private static final int ID_CARD_STRUCTURE_VERSION = 3;

    private static final int ID_NO_OF_EVENTS_PER_TYPE = 4;

    private static final int ID_NO_OF_FAULTS_PER_TYPE = 5;

    private static final int ID_ACTIVITY_STRUCTURE_LENGTH = 6;

    private static final int ID_NO_OF_CARD_VEHICLE_RECORDS = 7;

    private static final int ID_NO_OF_PLACE_RECORDS = 8;

    private static final int ID_END = 9;

    /**
     * Bytes consumed per state. 3 is the FID plus the checksum flag and 2 is len. The content is
     * 1+2+1+1+2+2+1 = 10 bytes, so 3+2+10 = 15. ID_END adds 0.
     */
    private static final int[] datalen = { 3, 2, 1, 2, 1, 1, 2, 2, 1, 0 };

    /**
     * Constructor for creating empty object.
     */
    private EfApplicationIdentification() {
    }

    /**
     * Creator for object.
     *
     * @return A new initialized instance.
     */
    public static final EfApplicationIdentification getInstance() {
        EfApplicationIdentification efApplicationIdentification = new EfApplicationIdentification();

        return efApplicationIdentification;
    }

    /**
     * Method for parsing data.
     *
     * @param data         Data to parse.
     * @param parseposition Current position for parser.
     * @return End position of parser.
     * @throws ParsingException Parsingexceptions
     */
    public int parseData(byte[] data, int parseposition) throws ParsingException {
        boolean error = false;

        // A fresh instance requires 15 bytes here. The 133-byte checksum size is compared only
        // with len, not with data.length.
        if ((data == null) || (data.length < DATALEN)) {
            throw new ParsingException("DATASIZE_MISMATCH");
        } else {

            int state = 0;
            int oldstate = state;
            int position = parseposition;

            boolean checksum = false;

            // A wrong FID or len sets error and ends the loop without throwing. Unread fields keep
            // 0, and the position reached so far is returned.
            while ((state != ID_END) && (!error)) {
                oldstate = state;

                switch (state) {

                    case 0:

                        fid = Convert.convertUnsignedByteArrayToInt(data,
                                position, 2);

                        if (fid != EF_ID) {
                            error = true;
                        }

                        // The byte after the FID selects the checksummed layout, whose content is
                        // skipped rather than parsed.
                        if (data[position + 2] == 0x01) {
                            checksum = true;
                        }

                        state = 1;

                        break;

                    case 1:
                    case 254:
                        len = Convert.convertUnsignedByteArrayToInt(data, position, 2);

                        if (checksum) {
                            DATALEN = 133;
                        } else {
                            DATALEN = 15;
                        }

                        // len excludes the 5 header bytes: it must be 10 without checksum and 128
                        // with it.
                        if ((len + 5) != DATALEN) {
                            error = true;
                        }

                        if (checksum) {
                            state = 253;
                        } else
                            state = ID_TYPE_OF_TACHOGRAPH_CARD_ID;

                        break;

                    case ID_TYPE_OF_TACHOGRAPH_CARD_ID:

                        typeOfTachographCardId = Convert.convertUnsignedByteToInt(data[position]);

                        state = ID_CARD_STRUCTURE_VERSION;

                        break;

                    case ID_CARD_STRUCTURE_VERSION:

                        // datalen[state] is read before state changes, so this takes datalen[3] =
                        // 2 bytes.
                        cardStructureVersion = Convert.convertUnsignedByteArrayToInt(data, position, datalen[state]);

                        state = ID_NO_OF_EVENTS_PER_TYPE;

                        break;

                    case ID_NO_OF_EVENTS_PER_TYPE:

                        noOfEventsPerType = Convert.convertUnsignedByteToInt(data[position]);

                        state = ID_NO_OF_FAULTS_PER_TYPE;

                        break;

                    case ID_NO_OF_FAULTS_PER_TYPE:

                        noOfFaultsPerType = Convert.convertUnsignedByteToInt(data[position]);

                        state = ID_ACTIVITY_STRUCTURE_LENGTH;

                        break;

                    case ID_ACTIVITY_STRUCTURE_LENGTH:

                        activityStructureLength =
                                Convert.convertUnsignedByteArrayToInt(data, position, datalen[oldstate]);

                        state = ID_NO_OF_CARD_VEHICLE_RECORDS;

                        break;

                    case ID_NO_OF_CARD_VEHICLE_RECORDS:

                        noOfCardVehicleRecords =
                                Convert.convertUnsignedByteArrayToInt(data, position, datalen[oldstate]);

                        state = ID_NO_OF_PLACE_RECORDS;

                        break;

                    case ID_NO_OF_PLACE_RECORDS:

                        noOfCardPlaceRecords = Convert.convertUnsignedByteToInt(data[position]);

                        state = ID_END;

                        break;

                    case 253:
                        // with checksum the content is skipped as a whole
                        position = position + len;

                        // Setting oldstate to ID_END makes the shared step below add
                        // datalen[ID_END] = 0, so the position ends at start + 5 + 128 = start +
                        // 133. No count field is read in this mode, so every getter returns 0.
                        oldstate = ID_END;
                        state = ID_END;

                        break;
                }

                // Advances by the width of the state just handled. A full unchecksummed parse from
                // parseposition returns parseposition + 15.
                position = position + datalen[oldstate];
            }

            return position;
        }
    }

    /**
     * Getter for typeOfTachographCardId.
     *
     * @return typeOfTachographCardId.
     */
    public int getTypeOfTachographCardId() {
        return typeOfTachographCardId;
    }

    /**
     * Getter for cardStructureVersion.
     *
     * @return cardStructureVersion.
     */
    public int getCardStructureVersion() {
        return cardStructureVersion;
    }

    /**
     * Getter for noOfEventsPerType.
     *
     * @return noOfEventsPerType.
     */
    public int getNoOfEventsPerType() {
        return noOfEventsPerType;
    }

    /**
     * Getter for noOfFaultsPerType.
     *
     * @return noOfFaultsPerType.
     */
    public int getNoOfFaultsPerType() {
        return noOfFaultsPerType;
    }

    /**
     * Getter for activityStructureLength.
     *
     * @return activityStructureLength.
     */
    public int getActivityStructureLength() {
        return activityStructureLength;
    }

    /**
     * Getter for noOfCardVehicleRecords.
     *
     * @return noOfCardVehicleRecords.
     */
    public int getNoOfCardVehicleRecords() {
        return noOfCardVehicleRecords;
    }

    /**
     * Getter for noOfCardPlaceRecords.
     *
     * @return noOfCardPlaceRecords.
     */
    public int getNoOfCardPlaceRecords() {
        return noOfCardPlaceRecords;
    }

}
