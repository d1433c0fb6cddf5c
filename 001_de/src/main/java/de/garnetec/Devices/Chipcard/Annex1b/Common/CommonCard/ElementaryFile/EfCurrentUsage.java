/*
 * Decodes a short card file from a byte array at a given offset: a session open time and a vehicle
 * registration made of a nation byte and a number prefixed by a code page. parseData uses a state
 * machine of ID plus flag, then length, then one field per state, advancing by the datalen entry
 * of the state just handled. When the flag byte is 1, the body is skipped as one block of len
 * bytes.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Conversion.ISO8859;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.nio.charset.CharacterCodingException;


public class EfCurrentUsage extends EfCommon {
	protected int fid = 0;
	protected int len = 0;
	private static final int DATALEN1 = 24;
	/**
	 * This is the minimum array size for parseData. Each parse rewrites it and setDATALEN can also
	 * change it, so the next size check uses whatever value was stored last.
	 */
	private int DATALEN = DATALEN1;

	private static final int EF_ID = 0x0507;


	private static final int ID_SESSION_OPEN_TIME = 2;
	private static final int ID_VEHICLE_REGISTRATION_NATION = 3;
	private static final int ID_VEHICLE_REGISTRATION_NUMBER = 4;
	private static final int ID_END = 5;
	/**
	 * Step widths by state: 3 + 2 header bytes, then 4 + 1 + 14 body bytes, totalling the 24 of
	 * DATALEN1.
	 */
	private static final int[] datalen = { 3, 2, 4, 1, 14, 0 };
	private long sessionOpenTime = 0;
	private int vehicleRegistrationNation = 0;
	private String vehicleRegistrationNumber = "";
	private int vehicleRegistrationNumberCP = 0;

	public static final EfCurrentUsage getInstance() {
		EfCurrentUsage elementaryFile = new EfCurrentUsage();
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

				// The loop stops at ID_END or on a bad ID or length. Errors do not throw; they
				// only shorten the returned position to parseposition + 3 or + 5.
				while ((state != ID_END) && (!error)) {
					oldstate = state;
					switch (state) {

					case 0x00:
						this.fid = Convert.convertUnsignedByteArrayToInt(data,
								position, 2);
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
						this.len = Convert.convertUnsignedByteArrayToInt(data,
								position, 2);
						if (checksum) {
							DATALEN = 133;
						} else {
							DATALEN = DATALEN1;
						}
						// A plain record must declare len 19 (24 − 5), and a flagged one must
						// declare 128.
						if ((len + 5) != DATALEN) {
							error = true;
						}
						if (checksum) {
							state = 0xFD;
						} else {
							state = ID_SESSION_OPEN_TIME;
						}
						break;

					case 0xFD:
						position += this.len;
						// Setting oldstate to ID_END makes the trailing advance add 0 instead of
						// indexing datalen with 0xFD.
						oldstate = ID_END;
						state = ID_END;
						break;

					case ID_SESSION_OPEN_TIME:
						sessionOpenTime = Convert
								.convertUnsignedByteArrayToLong(data, position,
										datalen[state]);
						state = ID_VEHICLE_REGISTRATION_NATION;
						break;

					case ID_VEHICLE_REGISTRATION_NATION:
						vehicleRegistrationNation = Convert
								.convertUnsignedByteToInt(data[position]);
						state = ID_VEHICLE_REGISTRATION_NUMBER;
						break;

					case ID_VEHICLE_REGISTRATION_NUMBER:
						// The first byte of the registration field names the code page for the 13
						// bytes after it. On a CharacterCodingException, those bytes are decoded
						// with the platform default charset instead.
						this.vehicleRegistrationNumberCP = Convert
								.convertUnsignedByteToInt(data[position]);
						try {
							this.vehicleRegistrationNumber = ISO8859
									.getStringCP(data, position + 1,
											datalen[state] - 1,
											(byte) this.vehicleRegistrationNumberCP);
						} catch (CharacterCodingException ex) {
							this.vehicleRegistrationNumber = new String(data,
									position + 1, datalen[state] - 1);
						}
						state = ID_END;
						break;

					default:
						break;
					}
					position += datalen[oldstate];
				}
				// A plain record returns parseposition + 24.
				return position;

			} else {
				throw new ParsingException("DATASIZE_MISMATCH");
			}
		} else {
			throw new ParsingException("DATASIZE_MISMATCH");
		}
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getDATALEN() {
		return DATALEN;
	}

	public void setDATALEN(int dATALEN) {
		DATALEN = dATALEN;
	}

	public long getSessionOpenTime() {
		return sessionOpenTime;
	}

	public int getVehicleRegistrationNation() {
		return vehicleRegistrationNation;
	}

	public String getVehicleRegistrationNumber() {
		return vehicleRegistrationNumber;
	}
}
