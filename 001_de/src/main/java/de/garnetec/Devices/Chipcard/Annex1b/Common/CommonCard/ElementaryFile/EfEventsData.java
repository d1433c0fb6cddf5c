/*
 * Decodes the events file as a run of fixed 24-byte event records, each parsed by its own
 * CardEventFaultRecord and kept in an array that getCardEventData returns. The record count is 6 *
 * multiplier, with multiplier set once through getInstance. After the 5-byte header, the ID_DATA
 * state repeats once per record until the count runs out.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardEventFaultRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardEventFaultRecordIf;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class EfEventsData extends EfCommon {

	protected int fid = 0;
	protected int len = 0;
	private static final int DATALEN1 = 869;
	private int DATALEN = DATALEN1;

	private static final int EF_ID = 0x0502;

	private static final int ID_DATA = 2;
	private static final int ID_END = 3;

	private int multiplier = 0;

	private CardEventFaultRecordIf[] cardEventFaultRecordIf;

	private static final int[] datalen = { 3, 2, 24, 0 };

	public static final EfEventsData getInstance(int multiplier) {
		EfEventsData elementaryFile = new EfEventsData();
		elementaryFile.setMultiplier(multiplier);
		return elementaryFile;
	}

	public int getFid() {
		return fid;
	}

	public int getLen() {
		return len;
	}

	public int parseData(byte[] data, int parseposition) throws ParsingException {

		if ((data == null) || (data.length < DATALEN)) {
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		boolean error = false;
		int state = 0;
		int oldstate = state;
		int position = parseposition;
		// stateLoops counts the records still to read, and the index 6 * multiplier − stateLoops
		// runs from 0 upward. For multiplier 6 that is 36 records, or 864 bytes, plus 5 header
		// bytes = 869. Every call allocates a fresh array.
		int stateLoops = 6 * multiplier;
		cardEventFaultRecordIf = new CardEventFaultRecordIf[stateLoops];
		boolean checksum = false;

		while ((state != ID_END) && (!error)) {

			oldstate = state;

			switch (state) {

			case 0x00:
				this.fid = Convert.convertUnsignedByteArrayToInt(data, position,
						2);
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
					// Kept for the next call's size check: 6 * multiplier records of 24 bytes plus
					// the 5 header bytes.
					DATALEN = (6 * multiplier * datalen[2]) + 5;
				}

				if (checksum) {
					state = 0xFD;
				} else {
					state = ID_DATA;
				}
				break;

			case 0xFD:
				position += this.len;
				oldstate = ID_END;
				state = ID_END;
				break;

			case ID_DATA:

				if (stateLoops != 0) {

					cardEventFaultRecordIf[(6 * multiplier) - stateLoops] = new CardEventFaultRecord();
					((CardEventFaultRecord) cardEventFaultRecordIf[(6 * multiplier)
							- stateLoops]).parseData(data, position);
					stateLoops = stateLoops - 1;

				} else {
					// Reached only when multiplier is 0: no record is read, the advance adds 0,
					// and the result is parseposition + 5.
					oldstate = ID_END;
				}

				if (stateLoops == 0) {
					state = ID_END;
				}
				break;

			default:
				break;
			}
			position += datalen[oldstate];
		}

		return position;
	}

	private void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
		// The multiplier also becomes the starting DATALEN, so the first parse only requires
		// data.length >= multiplier.
		this.DATALEN = multiplier;
	}


	/**
	 * Null until parseData runs. After a wrong file ID, every slot of the new array stays null.
	 */
	public CardEventFaultRecordIf[] getCardEventData() {
		return cardEventFaultRecordIf;
	}
}
