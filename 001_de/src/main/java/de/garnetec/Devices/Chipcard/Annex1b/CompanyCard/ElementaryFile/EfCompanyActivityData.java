/*
 * Decodes the elementary file with id 0x050D: a 7-byte header (3 bytes beginning with the 2-byte
 * file id, a 2-byte length and a 2-byte newest-record pointer) followed by consecutive 46-byte
 * activity records. parseData runs a state machine that advances position by datalen[state] after
 * each state. It hands each 46-byte slice to a CompanyActivityRecord and collects the records in a
 * TreeSet, which orders them by activity time and then by read order. The sorted set is copied
 * into companyActivityRecords, which every getter reads; until a parse succeeds that array is
 * empty.
 */
package de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecord;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.logging.Logger;

public class EfCompanyActivityData extends EfCommon implements ListIterator {

	private Logger logger;

	private static final String CLASSNAME = EfCompanyActivityData.class
			.getName();

	private static final int EF_ID = 0x050D;

	private static final int ID_COMPANY_POINTER_NEWEST_RECORD = 2;

	private static final int ID_COMPANY_ACTIVITY_RECORD = 3;

	private static final int ID_END = 4;

	private static final int[] datalen = { 3, 2, 2, 46 };

	private static final int BASE_SIZE = 7;
	private static final int ADDON_BASE_SIZE = 46;

	public int recordCounter = 0;

	public int companyPointerNewestRecord = 0;

	protected int maxActivityRecords = 0;
	
	private int calibrationRecordIndex = -1;

	CompanyActivityRecordIf companyActivityRecords[] = new CompanyActivityRecordIf[0];

	/**
	 * maxActivityRecords caps how many records parseData reads; CompanyCardData passes the record
	 * count from the application identification file.
	 */
	public EfCompanyActivityData(int maxActivityRecords) {
		this.logger = Logger.getLogger(CLASSNAME);
		logger.entering(CLASSNAME, "EfCompanyActivityData");
		this.maxActivityRecords = maxActivityRecords;
		logger.exiting(CLASSNAME, "EfCompanyActivityData");
	}

	public int parseData(byte[] data, int parseposition)
			throws ParsingException {
		boolean error = false;

		int state = 0;
		int oldstate = state;
		int position = parseposition;

		if ((data.length - BASE_SIZE) % ADDON_BASE_SIZE > maxActivityRecords) {
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		int index = 0;

		TreeSet tempCompanyActivityData = new TreeSet();

		while (state != ID_END && !error) {
			oldstate = state;
			switch (state) {

			case 0:
				fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
				if (fid != EF_ID) {
					error = true;
				}
				state = 1;
				break;

			case 1:
				len = Convert.convertUnsignedByteArrayToInt(data, position, 2);

				// The total length must be the 7-byte header plus whole 46-byte records; for
				// example, two records give 7 + 92 = 99 bytes.
				if ((data.length - BASE_SIZE) % ADDON_BASE_SIZE != 0) {
					error = true;
				}

				state = ID_COMPANY_POINTER_NEWEST_RECORD;
				break;

			case ID_COMPANY_POINTER_NEWEST_RECORD:

				companyPointerNewestRecord = Convert.convertUnsignedByteArrayToInt(
						data, position, datalen[ID_COMPANY_POINTER_NEWEST_RECORD]);

				state = ID_COMPANY_ACTIVITY_RECORD;

				break;

			case ID_COMPANY_ACTIVITY_RECORD:

				// The index records read order and breaks ties between records with equal activity
				// times.
				CompanyActivityRecord companyActivityRecord = new CompanyActivityRecord(
						index++);
				companyActivityRecord.parseData(data, position, position
						+ ADDON_BASE_SIZE);
				tempCompanyActivityData.add(companyActivityRecord);

				// The check comes after the add, so one record is always parsed once this state is
				// reached; data of exactly 7 bytes makes the record parser throw TO_LESS_DATA.
				if ( position + ADDON_BASE_SIZE >= data.length
						|| tempCompanyActivityData.size() >= maxActivityRecords) {
					state = ID_END;
				}

				break;

			}

			position += datalen[oldstate];

		}

		// position must land exactly on the end of data; stopping early because the record limit
		// was reached leaves bytes over and throws.
		if (position != data.length) {
			tempCompanyActivityData.clear();
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		// Umspeichern
		companyActivityRecords = new CompanyActivityRecordIf[tempCompanyActivityData.size()];
		
		Iterator it = tempCompanyActivityData.iterator();
		int i = 0;
		
		while(it.hasNext()) {
			
			companyActivityRecords[i] = (CompanyActivityRecordIf)it.next();
			i++;
		}
		
		return (position);
	}

	public int getNumberOfActivities() {
		
		int retVal = 0;
		
		retVal = companyActivityRecords.length;
		
		return(retVal);
				
	}

	/**
	 * Indexes the time-sorted array; a number outside 0 to getNumberOfActivities() - 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public CompanyActivityRecordIf getCompanyActivityRecord(
			int companyActivityNumber) {

		return companyActivityRecords[companyActivityNumber];

	}

	/**
	 * Returns the internal array itself, so a caller's changes to its elements are seen by this
	 * object.
	 */
	public CompanyActivityRecordIf[] getAllCompanyerActivityRecords() {

		return companyActivityRecords;
	}

	/**
	 * Raw pointer value from the header; the record ordering above does not use it.
	 */
	public int getCompanyPointerNewestRecord() {
		return companyPointerNewestRecord;
	}
	
		
	public void remove() {

	}

	public boolean hasNext() {
		return false;
	}

	public Object next() {
		return null;
	}

	public int nextIndex() {
		return 0;
	}

	public int previousIndex() {
		return 0;
	}

	public boolean hasPrevious() {
		return false;
	}

	public Object previous() {
		return null;
	}

	public void add(Object arg0) {

	}

	public void set(Object arg0) {

	}
}
