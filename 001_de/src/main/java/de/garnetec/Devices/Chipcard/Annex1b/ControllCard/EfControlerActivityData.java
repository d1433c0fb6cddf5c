package de.garnetec.Devices.Chipcard.Annex1b.ControllCard;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfRecords.ControlActivityRecord;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfRecords.ControlActivityRecordIf;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * File 0x050C: 3 bytes fid and flag, 2 bytes length, 2 bytes newest-record pointer, then 46-byte
 * control activity records.
 */
public class EfControlerActivityData extends EfCommon implements ListIterator
{
    private static final String CLASSNAME = EfControlerActivityData.class.getName();

    private Logger logger = Logger.getLogger(CLASSNAME);
	private final static int EF_ID = 0x050C;
	private final static int ID_COMPANY_POINTER_NEWEST_RECORD = 2;
	private final static int ID_COMPANY_ACTIVITY_RECORD = 3;
	private final static int ID_END = 4;

	private final static int[] datalen = new int[]{ 3, 2, 2, 46 } ;
	/**
	 * BASE_SIZE is 3 + 2 + 2. A file with n records is 7 + 46 * n bytes, e.g. 145 for three.
	 */
	private final static int BASE_SIZE = 7;
	private final static int ADDON_BASE_SIZE = 46;

	public int recordCounter = 0;
	public int controllerPointerNewestRecord = 0;
	
	ControlActivityRecordIf controlActivityRecords[] = new ControlActivityRecordIf[0];	

    protected int maxActivityRecords = 0;
    private int calibrationRecordIndex = -1;
   
	/**
	 * maxActivityRecords caps how many records are read. ControlCardData passes the count from the
	 * application identification.
	 */
	public EfControlerActivityData(int maxActivityRecords)
	{
		super();
		logger.entering(CLASSNAME, "EfControlerActivityData");
		
		this.maxActivityRecords = maxActivityRecords;

		logger.exiting(CLASSNAME, "EfControlerActivityData");
	}
        
	public int parseData(byte data[], int parseposition) throws ParsingException {
		boolean error = false;
		int state = 0;
		int oldstate = state;
		int position = parseposition;
		
		// calculate number if remaining bytes to compare with the maximal number of compny activity records
		// The check should never fail. The content will be interpreted.
		if(((data.length - BASE_SIZE) % ADDON_BASE_SIZE) > this.maxActivityRecords)
			throw new ParsingException("DATASIZE_MISMATCH"); 
		
		
		TreeSet<ControlActivityRecord> tempCompanyActivityData = new TreeSet<ControlActivityRecord>();
		int index = 0;
		while(state != ID_END && error == false) {
			oldstate = state;
			switch(state) {
				case 0:
					// ID
					this.fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					
					if(this.fid != EF_ID) {
						error = true;
					}

					state = 1;
					break;
				
				case 1:
					// length
					this.len = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					
					// the data length must be a multible of 46 plus the base size
					if(((data.length - BASE_SIZE) % ADDON_BASE_SIZE) != 0)
						error = true;
					state = 2;
					break;

				case 2:
					// pointer to control activity record
					this.controllerPointerNewestRecord = Convert.convertUnsignedByteArrayToInt(data, position, datalen[state]);
					state = 3;
					break;
					
				case 3:
					// control activity records
					
					// number of records are not predictable an must be scanned until 
					// the next ADDON_BASE_SIZE size record will be reached!
					ControlActivityRecord controlActivityRecord = new ControlActivityRecord(index++);
					// At least one record is always read. A file holding only the 7-byte base
					// therefore fails with TO_LESS_DATA.
					controlActivityRecord.parseData(data, position, position + ADDON_BASE_SIZE);
					tempCompanyActivityData.add(controlActivityRecord);
					// Reading stops at the end of data or at maxActivityRecords. Surplus records
					// leave position short of data.length and fail below.
					if((position + ADDON_BASE_SIZE < data.length) && (tempCompanyActivityData.size() < this.maxActivityRecords)) {
						state = 3;
					} else {
						state = 4;
					}
					break;
					
				default:
			}

			position = position + datalen[oldstate];
		}
		// The file must end exactly at the end of data. Otherwise nothing from this call is kept
		// and controlActivityRecords keeps its previous contents.
		if(position != data.length) {
			//clean up all records in case that the parsing is corrupt
			tempCompanyActivityData.clear();
			throw new ParsingException("DATASIZE_MISMATCH");
		}
		// Filled in TreeSet order: ascending activity time, with equal times in read order.
		controlActivityRecords = new ControlActivityRecordIf[tempCompanyActivityData.size()];
		Iterator it = tempCompanyActivityData.iterator();
		int i = 0;
		while (it.hasNext()) {
			controlActivityRecords[i] = (ControlActivityRecordIf)it.next();
			i++;
		}
		return position;
	}

	public int getNumberOfActivities()
	{
		int retVal = this.controlActivityRecords.length;
		return retVal;
	}
	public ControlActivityRecordIf getControlerActivityRecord(int controlActivityNumber)
	{
		// Valid range is 0 to getNumberOfActivities() - 1, otherwise
		// ArrayIndexOutOfBoundsException. The array is empty until a parse succeeds.
		return controlActivityRecords[controlActivityNumber];
	}

	public ControlActivityRecordIf[] getAllControlerActivityRecords()
	{
		// Returns the internal array itself, so changes to its slots are visible through this
		// object.
		return controlActivityRecords;
	}	
	/**
	 * @return Returns the controllerPointerNewestRecord.
	 */
	public int getControllerPointerNewestRecord() {
		return controllerPointerNewestRecord;
	}


	/* (non-Javadoc)
	 * @see java.util.ListIterator#remove()
	 */
	public void remove() {
		
	}

	/* (non-Javadoc)
	 * @see java.util.ListIterator#hasNext()
	 */
	public boolean hasNext() {
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.ListIterator#next()
	 */
	public Object next() {
		return null;
	}

	/* (non-Javadoc)
	 * @see java.util.ListIterator#nextIndex()
	 */
	public int nextIndex() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see java.util.ListIterator#previousIndex()
	 */
	public int previousIndex() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see java.util.ListIterator#hasPrevious()
	 */
	public boolean hasPrevious() {
		return false;
	}

	/* (non-Javadoc)
	 * @see java.util.ListIterator#previous()
	 */
	public Object previous() {
		return null;
	}

	/* (non-Javadoc)
	 * @see java.util.ListIterator#add(java.lang.Object)
	 */
	public void add(Object o) {
		
	}

	/* (non-Javadoc)
	 * @see java.util.ListIterator#set(java.lang.Object)
	 */
	public void set(Object o) {
		
	}

}
