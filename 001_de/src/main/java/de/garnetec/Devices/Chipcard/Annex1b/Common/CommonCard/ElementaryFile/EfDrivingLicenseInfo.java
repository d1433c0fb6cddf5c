/*
 * Decodes the driving licence information file from a byte array at a given offset: the issuing
 * authority's code page and name, the issuing nation, and the licence number. parseData runs a
 * state machine of ID plus flag, then length, then one field per state, advancing by the datalen
 * width of each handled state. When the flag byte is 1, it skips the body as one len-sized block.
 * A failure while decoding the authority name aborts the parse with a ParsingException, whereas a
 * bad ID or length only ends the loop early.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class EfDrivingLicenseInfo extends EfCommon {
	protected int fid = 0;
	protected int len = 0;
	private static final int DATALEN1 = 58;
	private int DATALEN = DATALEN1;

	private static final int EF_ID = 0x0521;


	private static final int ID_DRIVING_LICENCE_ISSUING_AUTHORITY_CP = 2;
	private static final int ID_DRIVING_LICENCE_ISSUING_AUTHORITY_NAME = 3;
	private static final int ID_DRIVING_LICENCE_ISSUING_NATION = 4;
	private static final int ID_DRIVING_LICENCE_NUMBER = 5;
	private static final int ID_END = 6;

	/**
	 * Widths are 3 + 2 header bytes, then 1 + 35 + 1 + 16 body bytes, 58 in total, so a plain
	 * record declares len 53.
	 */
	private static final int[] datalen = { 3, 2, 1, 35, 1, 16, 0 };
	private int drivingLicenceIssuingAuthorityCP = 0;
	private String drivingLicenceIssuingAuthorityName = "";
	private int drivingLicenceIssuingAuthorityNation = 0;
	private String drivingLicenceNumber = "";

	public static final EfDrivingLicenseInfo getInstance() {
		EfDrivingLicenseInfo elementaryFile = new EfDrivingLicenseInfo();
		return elementaryFile;
	}

	public int getFid() {
		return fid;
	}

	public int getLen() {
		return len;
	}

	public int parseData(byte[] data, int parseposition) throws ParsingException {
		if (data != null) {
			if (data.length >= DATALEN) {
				boolean error = false;
				int state = 0;
				int oldstate = state;
				int position = parseposition;
				boolean checksum = false;

				while ((state != ID_END) && (!error)) {
					oldstate = state;
					switch (state) {

					case 0x00:
						this.fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
						if (this.fid != EF_ID) {
							error = true;
						}
						if (data[position + 2] == 0x01) {
							checksum = true;
						}
						state = 0x01;
						break;

					case 0xFE:

					case 0x01:
						this.len = Convert.convertUnsignedByteArrayToInt(data, position, 2);
						if (checksum) {
							DATALEN = 133;
						} else {
							DATALEN = DATALEN1;
						}
						if ((len + 5) != DATALEN) {
							error = true;
						}
						if (checksum) {
							state = 0xFD;
						} else {
							state = ID_DRIVING_LICENCE_ISSUING_AUTHORITY_CP;
						}
						break;

					case 0xFD:
						position += this.len;
						// Forcing oldstate to ID_END makes the shared advance add 0 after the
						// len-byte skip.
						oldstate = ID_END;
						state = ID_END;
						break;

					case ID_DRIVING_LICENCE_ISSUING_AUTHORITY_CP:
						// Stored as a signed byte value, so code pages of 0x80 and above are
						// negative here and in the getter. The cast back to byte in the next state
						// restores the original bits.
						drivingLicenceIssuingAuthorityCP = data[position];
						state = ID_DRIVING_LICENCE_ISSUING_AUTHORITY_NAME;
						break;

					case ID_DRIVING_LICENCE_ISSUING_AUTHORITY_NAME:
						// Any exception while decoding or trimming becomes ParsingException
						// DTCO_PARSING_ERR_CP. There is no default-charset fallback here, unlike
						// the registration fields of the other files.
						try {
							this.drivingLicenceIssuingAuthorityName = ISO8859.getStringCP(data, position,
									datalen[state], (byte) drivingLicenceIssuingAuthorityCP);
							// The inherited removeEndingWhitspaces strips the end of the 35-byte
							// field, then trim also removes leading whitespace.
							drivingLicenceIssuingAuthorityName = removeEndingWhitspaces(
									drivingLicenceIssuingAuthorityName).trim();
							state = ID_DRIVING_LICENCE_ISSUING_NATION;
						} catch (Exception ex) {
							throw new ParsingException("DTCO_PARSING_ERR_CP");
						}
						break;

					case ID_DRIVING_LICENCE_ISSUING_NATION:
						// Read as a signed byte like the code page, so nation values of 0x80 and
						// above come out negative.
						drivingLicenceIssuingAuthorityNation = data[position];
						state = ID_DRIVING_LICENCE_NUMBER;
						break;

					case ID_DRIVING_LICENCE_NUMBER:
						// The 16 licence number bytes are decoded with the platform default
						// charset and kept untrimmed.
						drivingLicenceNumber = new String(data, position, datalen[state]);
						state = ID_END;
						break;

					default:
						break;
					}
					position += datalen[oldstate];
				}
				// A plain record returns parseposition + 58.
				return position;

			} else {
				throw new ParsingException("DATASIZE_MISMATCH");
			}
		} else {
			throw new ParsingException("DATASIZE_MISMATCH");
		}
	}

	public int getDrivingLicenceIssuingAuthorityCP() {
		return drivingLicenceIssuingAuthorityCP;
	}

	public String getDrivingLicenceIssuingAuthorityName() {
		return drivingLicenceIssuingAuthorityName;
	}

	public int getDrivingLicenceIssuingAuthorityNation() {
		return drivingLicenceIssuingAuthorityNation;
	}

	public String getDrivingLicenceNumber() {
		return drivingLicenceNumber;
	}
}
