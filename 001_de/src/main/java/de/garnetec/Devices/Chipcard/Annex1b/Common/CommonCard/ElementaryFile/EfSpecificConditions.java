package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardSpecificConditionRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardSpecificRecordIf;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.TreeSet;

public class EfSpecificConditions extends EfCommon {
	protected int fid = 0; // 2 Byte
	protected int len = 0; // 2 Byte

	private static final int DATALEN1 = 5;

	private int DATALEN = DATALEN1;

	// constant for this elementary file
	private static final int EF_ID = 0x522;

	private static final int ID_DATA = 2; // data (not checksum)
	private static final int ID_END = 3; // end of file

	// datalen for parsing in ABSTRACT METHOD parsedata

	private static final int[] datalen = {3, 2, 5, 0};

	protected CardSpecificRecordIf[] cardSpecificRecords;

	protected int noOfRecords = 56;

	/**
	 * @param noOfRecords
	 */
	public EfSpecificConditions(int noOfRecords) {
		this.noOfRecords = noOfRecords;
		DATALEN = this.noOfRecords * DATALEN1 + DATALEN1;
	}

	/**
	 * @param noOfRecords number of records
	 * @return EfSpecificConditions
	 */
	public static final EfSpecificConditions getInstance(int noOfRecords) {
		EfSpecificConditions elementaryFile = new EfSpecificConditions(
				noOfRecords);
		return elementaryFile;
	}

	@Override
	public int getFid() {
		return fid;
	}

	@Override
	public int getLen() {
		return len;
	}

	/**
	 * Parses the data from the chipcard. Will read until state ID_END is found.
	 * The data is typecasted to input datatypes.
	 * 
	 * @param data byte[] read data from chipcard
	 * @param parseposition start position
	 * @exception ParsingException mismatch in size of real data and size
	 *            expected
	 * @return positioncounter
	 */
	@Override
	public int parseData(byte[] data, int parseposition) throws ParsingException {
		if (data == null || data.length < DATALEN) {
			// error in length of data
			throw new ParsingException("DATASIZE_MISMATCH");
		} else {
			boolean error = false;
			int state = 0;
			int oldstate = state;
			int position = parseposition;
			boolean checksum = false;
			int stateLoops = noOfRecords;

			cardSpecificRecords = new CardSpecificRecordIf[stateLoops];

			while (state != EfSpecificConditions.ID_END && !error) {
				oldstate = state;

				switch (state) {
				case 254:
				case 1:
					len = Convert.convertUnsignedByteArrayToInt(data, position,
							2);

					if (checksum) {
						DATALEN = 133;
					}

					if (len + 5 != DATALEN) {
						error = true;
					}

					if (checksum) {
						state = 253;
					} else {
						state = EfSpecificConditions.ID_DATA;
					}

					break;

				// data (without checksum)
				case EfSpecificConditions.ID_DATA:

					if (stateLoops != 0) {
						cardSpecificRecords[noOfRecords - stateLoops] = new CardSpecificConditionRecord();
						((CardSpecificConditionRecord) cardSpecificRecords[noOfRecords
								- stateLoops]).parseData(data, position);
						stateLoops--;
					} else {
						oldstate = EfSpecificConditions.ID_END;
					}

					if (stateLoops == 0) {
						state = EfSpecificConditions.ID_END;
					}

					break;

				// 2 bytes fid
				case 0:
					fid = Convert.convertUnsignedByteArrayToInt(data, position,
							2);

					if (fid != EfSpecificConditions.EF_ID) {
						error = true;
					}

					// next byte: if set to '01' --> checksum is there
					if (data[position + 2] == 1) {
						checksum = true;
					}

					state = 1;

					break;

				// skip checksum for first step
				case 253:
					position = position + len;
					oldstate = EfSpecificConditions.ID_END;
					state = EfSpecificConditions.ID_END;

					break;

				// end of file --> parsing complete
				default:
					break;
				}

				position = position + EfSpecificConditions.datalen[oldstate];
			}

			return position;
		}
	}

	/**
	 * Returns all CardSpecificRecords.
	 * 
	 * @return CardSpecificRecordIf[]
	 */
	public CardSpecificRecordIf[] getCardSpecificRecords() {
		// leere Einträge werden aussortiert
		ArrayList<Object> tempList = new ArrayList<Object>();
		for (int i = 0; i < this.cardSpecificRecords.length; i++) {
			if (this.cardSpecificRecords[i] != null) {
				tempList.add(this.cardSpecificRecords[i]);
			}

		}

		CardSpecificRecordIf[] retVal = new CardSpecificRecordIf[tempList
				.size()];
		for (int i = 0; i < retVal.length; i++) {
			retVal[i] = (CardSpecificRecordIf) tempList.get(i);
		}

		return retVal;
	}

	/**
	 * @param timeValue long timevalue in seconds since 1970. All returned values
	 *                  occured on the given day.
	 * @return CardSpecificRecordIf[]
	 */
	public CardSpecificRecordIf[] getCardSpecificRecords(long timeValue) {
		// nur Einträge des angegebenen Tages
		Calendar calStartTime = new GregorianCalendar(); // Start
		calStartTime.setTimeZone(TimeZone.getTimeZone("UTC"));
		calStartTime.setTimeInMillis(timeValue * 1000);
		calStartTime.set(calStartTime.get(Calendar.YEAR), calStartTime
				.get(Calendar.MONTH), calStartTime.get(Calendar.DATE), 0, 0, 0);

		Calendar calEndTime = (Calendar) calStartTime.clone();
		// Ende
		calEndTime.set(calEndTime.get(Calendar.YEAR), calEndTime
				.get(Calendar.MONTH), calEndTime.get(Calendar.DATE), 23, 59, 59);

		long startTime = calStartTime.getTime().getTime() / 1000;
		long endTime = calEndTime.getTime().getTime() / 1000;

		ArrayList<Object> placeRecords = new ArrayList<Object>();
		for (int i = 0; i < this.cardSpecificRecords.length; i++) {
			if (this.cardSpecificRecords[i] != null
					&& this.cardSpecificRecords[i].getEntryTime() >= startTime
					&& this.cardSpecificRecords[i].getEntryTime() < endTime) {
				placeRecords.add(this.cardSpecificRecords[i]);
			}
		}
		CardSpecificRecordIf[] retVal = new CardSpecificRecordIf[placeRecords
				.size()];
		for (int i = 0; i < placeRecords.size(); i++) {
			retVal[i] = (CardSpecificRecordIf) placeRecords.get(i);
		}

		return retVal;
	}

	/**
	 * This enables detection of all dates which are included in the actual
	 * Calendar. Only the month and the year of the actual Calendar are relevant.
	 * The result is a TreeSet of calendars with a adequate timezone and a
	 * timeinmillis value, which is normalized to midnight (00:00 UTC).
	 * 
	 * @param month
	 * @return Collection
	 * @see #getActivitiyMonthGroups()
	 */
	public Collection<?> getActivityDatesByMonthGroup(Calendar month) {
		Collection<Object> retVal = new TreeSet<Object>();
		long calStartValue = 0;
		long calEndValue = Long.MAX_VALUE;

		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(this.normalizeDate(month.getTimeInMillis(), 86400000L));
		cal.set(Calendar.DATE, 1); // auf den ersten des Monats
		calStartValue = cal.getTime().getTime();

		cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
		// auf letzten tag des monats
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		calEndValue = cal.getTime().getTime();

		for (int i = 0; i < this.cardSpecificRecords.length; i++) {

			long timeReal = 0;
			if (this.cardSpecificRecords[i] != null) {
				timeReal = this.cardSpecificRecords[i].getEntryTime() * 1000L;
			}

			// prüfen, ob timevalue im anfrage monat liegt
			if (timeReal >= calStartValue && timeReal <= calEndValue) {

				cal = new GregorianCalendar();
				cal.setTimeZone(TimeZone.getTimeZone("UTC"));
				cal.setTimeInMillis(this.normalizeDate(timeReal, 86400000L));
				retVal.add(cal);

			}

		}

		return retVal;
	}

	/**
	 * Returns a Collection of calendars. Every calendar represents a group of
	 * months, which are in the activity file of this ef. The timezone may be
	 * ignored. The Collection is sorted.
	 * 
	 * @return Collection
	 */
	public Collection<?> getActivitiyMonthGroups() {
		Hashtable<Object, Object> monthGroups = new Hashtable<Object, Object>();

		for (int i = 0; i < this.cardSpecificRecords.length; i++) {
			long timeReal = 0;

			if (this.cardSpecificRecords[i] != null) {
				timeReal = this.cardSpecificRecords[i].getEntryTime() * 1000L;
			}

			if (timeReal != 0) {

				Calendar cal = new GregorianCalendar();
				cal.setTimeZone(TimeZone.getTimeZone("UTC"));
				cal.setTimeInMillis(this.normalizeDate(timeReal, 86400000L));
				cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
				monthGroups.put(Integer.toString(cal.get(Calendar.YEAR))
						+ ("/" + cal.get(Calendar.MONTH)), cal);
			}
		}

		Collection<Object> retVal = new TreeSet<Object>();
		retVal.addAll(monthGroups.values());

		return retVal;
	}

	/**
	 * Only value of year, month and day are used. Hour, minute and second value
	 * are set to zero; The timezone value is ignored.
	 * 
	 * @param timeValue
	 * @param offset
	 * @return long
	 */
	private long normalizeDate(long timeValue, long offset) {
		return timeValue - (timeValue % offset);

	}

}
