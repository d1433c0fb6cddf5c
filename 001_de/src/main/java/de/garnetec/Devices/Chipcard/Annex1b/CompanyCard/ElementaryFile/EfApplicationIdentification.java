/*
 * Decodes the elementary file with id 0x0501: a 5-byte header (3 bytes beginning with the 2-byte
 * file id, then a 2-byte length) followed by three payload fields. These are a 1-byte card type
 * id, a 2-byte card structure version and a 2-byte company activity record count. parseData runs a
 * small state machine whose states index the datalen table: each state reads its field at
 * position, and the loop then advances position by that field's width. The decoded record count is
 * what CompanyCardData passes on as the record limit for the company activity file.
 */
package de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class EfApplicationIdentification extends EfApplicationIdentificationCommon{

	private int typeOfTachographCardId = 0;
	private int cardStructureVersion = 0;
	private int noOfCompanyActivityRecords = 0;

    private static final int EF_ID = 0x0501;
	
    /**
     * Expected total file size including the 5-byte header; it starts at 10 (5 + 5 payload bytes)
     * and is raised to 133 on this instance when the flag byte is 1.
     */
    private int DATALEN = 10;

    private static final int ID_TYPE_OF_TACHOGRAPH_CARD_ID = 2;
    private static final int ID_CARD_STRUCTURE_VERSION = 3;
    private static final int ID_NO_OF_COMPANY_ACTIVITY_RECORDS = 4;
    private static final int ID_END = 5;

    
    /**
     * Width in bytes of each state's field, indexed by state: file id plus flag (3), length (2),
     * then the three payload fields (1, 2, 2); the widths add up to 10.
     */
    private static final int[] datalen = {3, 2, 1, 2, 2};

    private EfApplicationIdentification() {
    }
    
    /**
     * Returns a new instance on every call, so DATALEN starts at 10 for each file parsed through
     * it.
     */
    public static final EfApplicationIdentification getInstance( ) {
    	
    	EfApplicationIdentification efApplicationIdentification = new EfApplicationIdentification();
    	
    	return efApplicationIdentification;
    }
	
	public int parseData(byte[] data, int parseposition) throws ParsingException {
		boolean error = false;

		// Checks the whole array length, not the bytes after parseposition, against the current
		// DATALEN.
		if (data == null || data.length < DATALEN) {
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		int state = 0;
		int oldstate = state;
		int position = parseposition;
		boolean checksum = false;

		while (state != 5 && !error) {
			oldstate = state;
			switch (state) {

			case 0:
				fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
				if (fid != EF_ID) {
					error = true;
				}
				// A flag byte of 1 selects the longer layout, whose body is skipped rather than
				// decoded.
				if (data[position + 2] == 1) {
					checksum = true;
				}
				state = 1;
				break;

			case 1:
			case 254:
				len = Convert.convertUnsignedByteArrayToInt(data, position, 2);
				if (checksum) {
					DATALEN = 5 + 128;
				}
				// The length field counts only the bytes after the 5-byte header: it must be 5 in
				// the plain layout (5 + 5 = 10) and 128 when the flag is set (5 + 128 = 133).
				if (len + 5 != DATALEN) {
					error = true;
				}

				if (checksum) {
					state = 253;
					break;
				}

				state = 2;
				break;

			case 253:

				// Skips len body bytes without reading any payload field, so the getters keep
				// their zero defaults; at parseposition 0 with len 128, position goes 3, 5, then
				// 133.
				position += len;
				oldstate = 5;
				state = 5;
				break;

			case ID_TYPE_OF_TACHOGRAPH_CARD_ID:
				typeOfTachographCardId = Convert.convertUnsignedByteToInt(data[position]);
				state = ID_CARD_STRUCTURE_VERSION;
				break;

			case ID_CARD_STRUCTURE_VERSION:
				cardStructureVersion = Convert.convertUnsignedByteArrayToInt(data, position,
						datalen[ID_CARD_STRUCTURE_VERSION]);
				state = ID_NO_OF_COMPANY_ACTIVITY_RECORDS;
				break;

			case ID_NO_OF_COMPANY_ACTIVITY_RECORDS:
				noOfCompanyActivityRecords = Convert.convertUnsignedByteArrayToInt(data,
						position, datalen[ID_NO_OF_COMPANY_ACTIVITY_RECORDS]);
				state = 5;
				break;

			}

			// States 253 and 5 lie outside the table, so no further advance happens after them.
			if (oldstate < datalen.length) {
				position += datalen[oldstate];
			}

		}

		// A wrong file id and a wrong length both end the loop and surface as the same
		// DATASIZE_MISMATCH.
		if (error) {
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		// Offset just past the file: parseposition + 10 in the plain layout.
		return (position);
	}
	
	/**
	 * @return the typeOfTachographCardId
	 */
	public int getTypeOfTachographCardId() {
		return typeOfTachographCardId;
	}

	/**
	 * @return the cardStructureVersion
	 */
	public int getCardStructureVersion() {
		return cardStructureVersion;
	}

	/**
	 * @return the noOfCompanyActivityRecords
	 */
	public int getNoOfCompanyActivityRecords() {
		return noOfCompanyActivityRecords;
	}

}
