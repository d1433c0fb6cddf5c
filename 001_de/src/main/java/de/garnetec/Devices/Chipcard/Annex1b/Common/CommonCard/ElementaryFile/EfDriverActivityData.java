/*
 * Decodes the driver activity file: two two-byte pointer values and a record area, which is handed
 * whole to a CardActivityDailyRecord for further parsing. The area size, multiplier, is fixed when
 * getInstance creates the object, and it determines the expected file length. Every query method
 * delegates to that one CardActivityDailyRecord, so the queries reflect the data only after
 * parseData has run.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardActivityDailyRecord;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;

import java.util.Calendar;
import java.util.Collection;

public class EfDriverActivityData extends EfCommon {
	protected int fid = 0;
	protected int len = 0;
	private static final int DATALEN1 = 5553;
	private int DATALEN = DATALEN1;

	private static final int EF_ID = 0x0504;


	private static final int ID_OLDEST_DAY_RECORD = 2;
	private static final int ID_NEWEST_RECORD = 3;
	private static final int ID_ACTIVITY_DAILY_RECORDS = 4;
	private static final int ID_END = 5;
	protected static final int DAY_OFFSET = 86400;
	/**
	 * Size in bytes of the activity record area; each datalen[4] = 1 step counts as one byte of
	 * it.
	 */
	protected int multiplier = 0;
	protected static final int[] datalen = { 3, 2, 2, 2, 1, 0 };

	protected int activityPointerOldestDayRecord = 0;
	protected int activityPointerNewestDayRecord = 0;
	private CardActivityDailyRecord cardActivityDailyRecord = new CardActivityDailyRecord();

	public static final EfDriverActivityData getInstance(int multiplier) {
		EfDriverActivityData elementaryFile = new EfDriverActivityData();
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
							// A plain file is 5 header bytes + 4 pointer bytes + multiplier. For
							// multiplier 5544 this gives 5553, which equals DATALEN1, and len must
							// then be 5548.
							DATALEN = 5 + 4 + multiplier * datalen[4];
						}
						if ((len + 5) != DATALEN) {
							error = true;
						}
						if (checksum) {
							state = 0xFD;
						} else {
							state = ID_OLDEST_DAY_RECORD;
						}
						break;

					case 0xFD:
						position += this.len;
						// The shared advance then adds datalen[5] = 0 after the len-byte skip.
						oldstate = ID_END;
						state = ID_END;
						break;

					case ID_OLDEST_DAY_RECORD:
						activityPointerOldestDayRecord = Convert.convertUnsignedByteArrayToInt(data, position,
								datalen[state]);
						state = ID_NEWEST_RECORD;
						break;

					case ID_NEWEST_RECORD:
						activityPointerNewestDayRecord = Convert.convertUnsignedByteArrayToInt(data, position,
								datalen[state]);
						state = ID_ACTIVITY_DAILY_RECORDS;
						break;

					case ID_ACTIVITY_DAILY_RECORDS:
						// Both pointer values and len are passed so the record parser can
						// interpret the area. The position it returns, plus 1, is replaced by the
						// override below on a plain parse.
						position = cardActivityDailyRecord.parseData(data, position, len,
								activityPointerOldestDayRecord, activityPointerNewestDayRecord);

						state = ID_END;
						break;

					default:
						break;
					}
					position += datalen[oldstate];
				}

				// header (5) + both pointers (4) + the whole record buffer
				if (!checksum && !error) {
					// The result therefore depends only on multiplier, not on how far the record
					// parser moved. The override is skipped on error and on the flagged path,
					// where the position stays at parseposition + 3, + 5 or + 5 + len.
					position = parseposition + 9 + multiplier;
				}

				return position;

			} else {
				throw new ParsingException("DATASIZE_MISMATCH");
			}
		} else {
			throw new ParsingException("DATASIZE_MISMATCH");
		}
	}

	/**
	 * Stores the area size and also makes it the starting DATALEN, so the first parseData call
	 * requires data.length >= multiplier. Parsing then replaces DATALEN with 133 or the computed
	 * file length.
	 */
	private void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
		this.DATALEN = multiplier;
	}

	/**
	 * These accessors return whatever the record object holds from the last parseData call.
	 */
	public CardActivityDailyRecord[] getAllActivityDailyRecords() {
		return cardActivityDailyRecord.getAllActivityDailyRecords();
	}

	public Collection getActivitiyMonthGroups() {
		return cardActivityDailyRecord.getActivitiyMonthGroups();
	}

	public Collection getActivityDatesByMonthGroup(Calendar month) {
		return cardActivityDailyRecord.getActivityDatesByMonthGroup(month);
	}

	public CardActivityDailyRecord[] getActivitiesBetween(long startTimereal, long endTimereal)
			throws ActivityOutOfRangeException {
		return cardActivityDailyRecord.getActivitiesBetween(startTimereal, endTimereal);
	}

	public CardActivityDailyRecord getActivitieFrom(long timereal) throws ActivityOutOfRangeException {
		return cardActivityDailyRecord.getActivitieFrom(timereal);
	}
}
