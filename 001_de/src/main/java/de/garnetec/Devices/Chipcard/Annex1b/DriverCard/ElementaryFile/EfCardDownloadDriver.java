/*
 * Reads the driver card's download elementary file from a byte array. The file holds a 2-byte file
 * id and a flag byte, then a 2-byte length, then either a 4-byte last-download value or, when the
 * flag byte is 0x01, a block that is skipped as a whole. getInstance builds an empty object and
 * parseData fills fid, len and lastDownload. The getters only return what the latest parseData
 * call left behind.
 */
package de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCardDownloadCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Class for driver card CardDownload EF.
 *
 */
public class EfCardDownloadDriver extends EfCardDownloadCommon {

    protected int fid = 0;
    protected int len = 0;

    //DATALEN1 means without checksum
    private static final int DATALEN1 = 9;
    /**
     * Starts at 9 (5 header bytes plus the 4-byte value) and becomes 133 once a flagged file is
     * read, so the size check on the next call to the same instance uses whatever the previous
     * parse chose.
     */
    private int DATALEN = DATALEN1;

    private static final int EF_ID = 0x050E;

    private static final int ID_DATA = 2;

    private static final int ID_END = 3;

    /**
     * Bytes consumed per state: header 3, length 2, data 4, end 0. A parse from position 0 without
     * the flag returns 0+3+2+4 = 9.
     */
    private static final int[] datalen = { 3, 2, 4, 0 };

    private long lastDownload = 0;

    /**
     * Creator for object.
     *
     * @return A new initialized instance.
     */
    public static final EfCardDownloadDriver getInstance() {
        EfCardDownloadDriver elementaryFile = new EfCardDownloadDriver();

        return elementaryFile;
    }

    /**
     * Getter for FID.
     *
     * @return FID of this EF.
     */
    public int getFid() {
        return fid;
    }

    /**
     * Getter for len.
     *
     * @return Len of this EF as read from its header.
     */
    public int getLen() {
        return len;
    }

    public long getLastDownload() {
        return lastDownload;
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

        if ((data == null) || (data.length < DATALEN)) {
            throw new ParsingException("DATASIZE_MISMATCH");
        } else {

            int state = 0;
            int oldstate = state;
            int position = parseposition;

            boolean error = false;
            boolean checksum = false;

            // A wrong id or length only stops the loop. No exception is thrown, lastDownload keeps
            // its earlier value, and the position reached so far is returned, for example 3 after
            // a wrong id.
            while ((state != ID_END) && (!error)) {
                oldstate = state;

                switch (state) {

                    case 0:

                        fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);

                        if (fid != EF_ID) {
                            error = true;
                        }

                        if (data[position + 2] == 0x01) {
                            checksum = true;
                        }

                        state = 1;

                        break;

                    case 1:
                    case 254:
                        len =
                                Convert.convertUnsignedByteArrayToInt(data, position, 2);

                        if (checksum) {
                            DATALEN = 133;
                        } else {
                            DATALEN = DATALEN1;
                        }

                        // The length word must equal the total minus the 5 header bytes: 4 without
                        // the flag, 128 with it (5+128 = 133).
                        if ((len + 5) != DATALEN) {
                            error = true;
                        }

                        if (checksum) {
                            state = 253;
                        } else {
                            state = ID_DATA;
                        }

                        break;

                    case ID_DATA:

                        lastDownload = Convert.convertUnsignedByteArrayToLong(data,
                                position, datalen[state]);
                        state = ID_END;

                        break;

                    case 253:
                        // with checksum the content is skipped as a whole
                        position = position + len;

                        // Setting oldstate to the end state makes the shared advance below add
                        // datalen[3] = 0, so the skip by len gets no extra step.
                        oldstate = ID_END;
                        state = ID_END;

                        break;
                }

                position = position + datalen[oldstate];
            }

            return position;
        }
    }

}
