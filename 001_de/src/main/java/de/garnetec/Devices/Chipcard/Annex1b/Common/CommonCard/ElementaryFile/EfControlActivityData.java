/*
 * Decodes one card file from a byte array, starting at a given offset, into typed fields that the
 * getters read back. parseData runs a state machine: state 0 reads the two-byte file ID and a flag
 * byte, state 1 reads the two-byte length, and each later state reads one field and names the
 * next. After every step the position advances by the datalen entry of the state just handled.
 * When the flag byte is 1, the body is not decoded but skipped as one block of len bytes. The
 * returned position is where parsing of whatever follows in the array should start.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.nio.charset.CharacterCodingException;

public class EfControlActivityData extends EfCommon {
	protected int fid = 0;
	protected int len = 0;
	private static final int DATALEN1 = 51;
	/**
	 * This is the minimum array size checked at the start of parseData. It starts at 51 and each
	 * parse overwrites it with 133 or DATALEN1, so a later call checks against the value the
	 * previous call left.
	 */
	private int DATALEN = 51;

	private static final int EF_ID = 0x0508;

	
	private static final int ID_CONTROL_TYPE = 2;
	private static final int ID_CONTROL_TIME = 3;
	private static final int ID_CONTROL_CARD_TYPE = 4;
	private static final int ID_CONTROL_CARD_ISSUING_MEMBER_STATE = 5;
	private static final int ID_CONTROL_CARD_NUMBER = 6;
	private static final int ID_VEHICLE_REGISTRATION_NATION = 7;
	private static final int ID_VEHICLE_REGISTRATION_NUMBER = 8;
	private static final int ID_CONTROL_DOWNLOAD_PERIOD_BEGIN = 9;
	private static final int ID_CONTROL_DOWNLOAD_PERIOD_END = 10;
	private static final int ID_END = 11;
	/**
	 * Byte width of each state's step, indexed by state number: 3 for the ID plus flag, 2 for the
	 * length, then the fields. The 5 header bytes plus 1+4+1+1+16+1+14+4+4 = 46 body bytes give
	 * the 51 of DATALEN1, and the final 0 belongs to ID_END.
	 */
	private static final int[] datalen = { 3, 2, 1, 4, 1, 1, 16, 1, 14, 4, 4, 0 };

	private int controlType = 0;
	private long controlTime = 0;
	private int cardType = 0;
	private int cardIssuingMemberState = 0;
	private String cardNumber = "";
	private int vehicleRegistrationNation = 0;
	private int vehicleRegistrationNumberCP = 0;
	private String vehicleRegistrationNumber = "";
	private long controlDownloadBegin = 0;
	private long controlDownloadEnd = 0;

	public static final EfControlActivityData getInstance() {
		EfControlActivityData elementaryFile = new EfControlActivityData();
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
			// The check compares the whole array length, not the bytes left after parseposition,
			// and it runs before this call updates DATALEN.
			if (data.length >= DATALEN) {
				boolean error = false;
				int state = 0;
				int oldstate = state;
				int position = parseposition;
				boolean checksum = false;

				// A wrong file ID or length sets error and ends the loop without an exception. The
				// caller only sees a shorter returned position: parseposition + 3 for a wrong ID,
				// parseposition + 5 for a wrong length.
				while ((state != ID_END) && (!error)) {
					oldstate = state;
					switch (state) {

					case 0x00:
						this.fid = Convert.convertUnsignedByteArrayToInt(data,
								position, 2);
						if (this.fid != EF_ID) {
							error = true;
						}
						// The byte after the ID is the flag, and only the value 1 selects the skip
						// path.
						if (data[position + 2] == 0x01) {
							checksum = true;
						}
						state = 0x01;
						break;

					case 0xFE:

					case 0x01:
						this.len = Convert.convertUnsignedByteArrayToInt(data,
								position, 2);
						if (checksum) {
							DATALEN = 133;
						} else {
							DATALEN = DATALEN1;
						}
						// The stored length excludes the 5 header bytes, so a plain record must
						// declare 46 and a flagged one 128.
						if ((len + 5) != DATALEN) {
							error = true;
						}
						if (checksum) {
							state = 0xFD;
						} else {
							state = ID_CONTROL_TYPE;
						}
						break;

					case 0xFD:
						position += this.len;
						// Forcing oldstate to ID_END makes the shared advance below add
						// datalen[11] = 0, because indexing datalen with 0xFD would be out of
						// range.
						oldstate = ID_END;
						state = ID_END;
						break;

					case ID_CONTROL_TYPE:
						this.controlType = Convert
								.convertUnsignedByteToInt(data[position]);
						state = ID_CONTROL_TIME;
						break;

					case ID_CONTROL_TIME:
						this.controlTime = Convert
								.convertUnsignedByteArrayToLong(data, position,
										datalen[state]);
						state = ID_CONTROL_CARD_TYPE;
						break;

					case ID_CONTROL_CARD_TYPE:
						this.cardType = Convert
								.convertUnsignedByteToInt(data[position]);
						state = ID_CONTROL_CARD_ISSUING_MEMBER_STATE;
						break;

					case ID_CONTROL_CARD_ISSUING_MEMBER_STATE:
						this.cardIssuingMemberState = Convert
								.convertUnsignedByteToInt(data[position]);
						state = ID_CONTROL_CARD_NUMBER;
						break;

					case ID_CONTROL_CARD_NUMBER:
						// The 16 card number bytes are decoded with the platform default charset.
						this.cardNumber = new String(data, position,
								datalen[state]);
						state = ID_VEHICLE_REGISTRATION_NATION;
						break;

					case ID_VEHICLE_REGISTRATION_NATION:
						this.vehicleRegistrationNation = Convert
								.convertUnsignedByteToInt(data[position]);
						state = ID_VEHICLE_REGISTRATION_NUMBER;
						break;

					case ID_VEHICLE_REGISTRATION_NUMBER:
						this.vehicleRegistrationNumberCP = Convert
								.convertUnsignedByteToInt(data[position]);
						// The first byte of the 14-byte field names a code page, and the remaining
						// 13 bytes are decoded with it. If that decoding throws
						// CharacterCodingException, the same 13 bytes are decoded with the
						// platform default charset instead.
						try {
							this.vehicleRegistrationNumber = ISO8859
									.getStringCP(data, position + 1,
											datalen[state] - 1,
											(byte) this.vehicleRegistrationNumberCP);
						} catch (CharacterCodingException ex) {
							this.vehicleRegistrationNumber = new String(data,
									position + 1, datalen[state] - 1);
						}
						state = ID_CONTROL_DOWNLOAD_PERIOD_BEGIN;
						break;

					case ID_CONTROL_DOWNLOAD_PERIOD_BEGIN:
						this.controlDownloadBegin = Convert
								.convertUnsignedByteArrayToLong(data, position,
										datalen[state]);
						state = ID_CONTROL_DOWNLOAD_PERIOD_END;
						break;

					case ID_CONTROL_DOWNLOAD_PERIOD_END:
						this.controlDownloadEnd = Convert
								.convertUnsignedByteArrayToLong(data, position,
										datalen[state]);
						state = ID_END;
						break;
					default:
						break;
					}
					position += datalen[oldstate];
				}
				// A plain record returns parseposition + 51, and a flagged one returns
				// parseposition + 5 + len.
				return position;

			} else {
				throw new ParsingException("DATASIZE_MISMATCH");
			}
		} else {
			throw new ParsingException("DATASIZE_MISMATCH");
		}
	}

	public int getControlType() {
		return controlType;
	}

	public long getControlTime() {
		return controlTime;
	}

	public int getCardType() {
		return cardType;
	}

	public int getCardIssuingMemberState() {
		return cardIssuingMemberState;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public int getVehicleRegistrationNation() {
		return vehicleRegistrationNation;
	}

	public String getVehicleRegistrationNumber() {
		return vehicleRegistrationNumber;
	}

	public long getControlDownloadBegin() {
		return controlDownloadBegin;
	}

	public long getControlDownloadEnd() {
		return controlDownloadEnd;
	}
}
