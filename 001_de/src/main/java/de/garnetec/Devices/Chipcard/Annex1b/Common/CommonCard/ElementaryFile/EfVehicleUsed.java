package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardVehicleRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardVehicleRecordIf;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.TreeSet;

public class EfVehicleUsed extends EfCommon {
	protected int fid = 0; // 2 Byte
	protected int len = 0; // 2 Byte

	// length of this elementary file
	private static final int DATALEN1 = 2611;

	private int DATALEN = DATALEN1;

	// constant for this elementary file
	private static final int EF_ID = 0x0505;

	private static final int ID_NEWEST_RECORD = 2; // newest record
	private static final int ID_DATA = 3; // data (not checksum)
	private static final int ID_END = 4; // end of file

	private int multiplier = 0;

	// datalen for parsing in ABSTRACT METHOD parseData

	private static final int[] datalen = {3, 2, 2, 31, 0};

	CardVehicleRecordIf[] cardVehicleRecords;

	/**
	 * @param multiplier multiplier indicating number of
	 *            cardVehicleRecords
	 * @return EfVehicleUsed
	 */
	public static final EfVehicleUsed getInstance(int multiplier) {
		EfVehicleUsed elementaryFile = new EfVehicleUsed();
		elementaryFile.setMultiplier(multiplier);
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
	 * @param data
	 * @param parseposition
	 * @exception ParsingException mismatch in size of real data and size
	 *            expected
	 * @return int positioncounter
	 */
	@Override
	public int parseData(byte[] data, int parseposition) throws ParsingException {
		if (data == null || data.length < this.DATALEN) {
			// error in length of data
			throw new ParsingException("DATASIZE_MISMATCH");
		} else {
			boolean error = false;
			int state = 0;
			int oldstate = state;
			int position = parseposition;
			boolean checksum = false;
			int stateLoops = this.multiplier;

			this.cardVehicleRecords = new CardVehicleRecordIf[stateLoops];

			while (state != EfVehicleUsed.ID_END && !error) {
				oldstate = state;

				switch (state) {
				case 254:
				case 1:
					len = Convert.convertUnsignedByteArrayToInt(data, position,
							2);
					if (checksum) {
						this.DATALEN = 133;
					} else {
						// header of file (fid, len, check) + countbyte
						this.DATALEN = this.multiplier
								* EfVehicleUsed.datalen[3] + 5 + 2;
					}

					if (len + 5 != DATALEN) {
						error = true;
					}

					if (checksum) {
						state = 253;
					} else {
						state = EfVehicleUsed.ID_NEWEST_RECORD;
					}

					break;

				// 2 bytes newestrecord
				case EfVehicleUsed.ID_NEWEST_RECORD:
					state = EfVehicleUsed.ID_DATA;

					break;

				// data (without checksum)
				case EfVehicleUsed.ID_DATA:

					if (stateLoops != 0) {
						this.cardVehicleRecords[this.multiplier - stateLoops] = new CardVehicleRecord();
						((CardVehicleRecord) this.cardVehicleRecords[this.multiplier
								- stateLoops]).parseData(data, position);
						stateLoops--;
					} else {
						oldstate = EfVehicleUsed.ID_END;
					}

					if (stateLoops == 0) {
						state = EfVehicleUsed.ID_END;
					}

					break;

				// 2 bytes fid
				case 0:
					fid = Convert.convertUnsignedByteArrayToInt(data, position,
							2);

					if (fid != EfVehicleUsed.EF_ID) {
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
					oldstate = EfVehicleUsed.ID_END;
					state = EfVehicleUsed.ID_END;

					break;

				// end of file --> parsing complete
				default:
					break;
				}

				position = position + EfVehicleUsed.datalen[oldstate];
			}

			return position;
		}
	}

	/**
	 * @param multiplier multiplier for cardVehicleRecords number
	 */
	private void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
		this.DATALEN = 1 + 5 + EfVehicleUsed.datalen[ID_DATA] * multiplier;
	}

	/**
	 * @return CardVehicleRecordIf[]
	 */
	public CardVehicleRecordIf[] getCardVehicleRecords() {
		return this.cardVehicleRecords;
	}

	/**
	 * This enables detection of all dates which are included in the actual
	 * Calendar. Only the month and the year of the actual Calendar are relevant.
	 * The result is a TreeSet of calendars with a adequate timezone and a
	 * timeinmillis value.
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
		cal.setTimeInMillis(month.getTimeInMillis() - month.getTimeInMillis() % 86400000L);
		cal.set(Calendar.DATE, 1); // auf den ersten des monats
		calStartValue = cal.getTime().getTime();

		cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
		// auf letzten tag des monats
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		calEndValue = cal.getTime().getTime();

		for (int i = 0; i < this.cardVehicleRecords.length; i++) {
			if (this.cardVehicleRecords[i] == null) {
				continue;
			}
			// prüfen, ob timevalue im anfrage monat liegt
			long timeReal = this.cardVehicleRecords[i].getVehicleFirstUse() * 1000L;
			if (timeReal >= calStartValue && timeReal <= calEndValue) {

				cal = new GregorianCalendar();
				cal.setTimeZone(TimeZone.getTimeZone("UTC"));
				cal.setTimeInMillis(timeReal);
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

		for (int i = 0; i < this.cardVehicleRecords.length; i++) {
			// leere oder unbenutzte Datensaetze bilden keine Monatsgruppe
			if (this.cardVehicleRecords[i] == null || this.cardVehicleRecords[i].getVehicleFirstUse() == 0) {
				continue;
			}

			long timeReal = this.cardVehicleRecords[i].getVehicleFirstUse() * 1000L;
			Calendar cal = new GregorianCalendar();
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			cal.setTimeInMillis(timeReal);
			cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
			monthGroups.put(Integer.toString(cal.get(Calendar.YEAR))
					+ ("/" + cal.get(Calendar.MONTH)), cal);

		}

		Collection<Object> retVal = new TreeSet<Object>();
		retVal.addAll(monthGroups.values());

		return retVal;
	}
}
