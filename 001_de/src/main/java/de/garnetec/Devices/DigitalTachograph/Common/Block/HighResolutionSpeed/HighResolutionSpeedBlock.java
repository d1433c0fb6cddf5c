/*
 * Parses a download block that starts with a service ID byte and a transfer report byte, then a
 * one-byte record count, then that many 485-byte speed records. A state machine walks the buffer,
 * and after each state position advances by that state's dataLen entry. Each record slice is
 * handed to HighResSpeedRecord.parseData and stored in a table keyed by its trigger time. On
 * success, the consumed bytes are copied into blockData and dataParsed is set.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Common.CommonBlockData;
import de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.DataBlock.HighResSpeedRecord;

import java.util.Hashtable;
import java.util.Iterator;

public class HighResolutionSpeedBlock extends CommonBlockData
{
	/**
	 * Three header bytes plus one record gives 1+1+1+485 = 486, so this demands at least one
	 * record's room even when the count is zero.
	 */
	private static final int MIN_EXPECTED_DATASIZE = 486;

	private static final int SID  		= 0x76;    /** YY.  Service ID. */
	private static final int TREP 		= 0x12;    /** YY.  TRansfer REPort. */
	private static final int ID_NO_OF_HIGH_RESOLUTION_SPEED = 2; /** YY.  Number of high resolution records. */
	private static final int ID_HIGH_RESOLUTION_SPEED = 3;  /** YY.  High resolution speed records. */
	private static final int ID_END = 4;
	private static final int dataLen[] ={1, 1, 1, 485, 0};  /** XX.       Data field lengths. */

	private int noOfHighResSpeedRecords = 0;
	private Hashtable highResSpeedRecords = new Hashtable();

	public HighResolutionSpeedBlock()
	{
		super();
	}

	public int parseData(byte data[], int start)throws ParsingException
	{
		int position  		= start;
		int retVal    		= 0;
		int state     		= 0;
		int oldState  		= state;
		int stateLoops 		= 1;

		dataParsed = false;

		if(data != null && data.length-start >= MIN_EXPECTED_DATASIZE)
		{
			while(state != ID_END && position < data.length)
			{
				oldState = state;

				// stateLoops is 1 until the count byte is read, so before that this only checks
				// the current field.
				if((position+stateLoops*dataLen[state]) > data.length)
				{
					throw new ParsingException("DATASIZE_MISMATCH");
				}

				switch(state)
				{
					case 0:
						if(data[position] != SID)
						{
							throw new ParsingException("WRONG_SID_FOR_OVERVIEWBLOCK");
						}
						state = 1;
						break;

					case 1:
						if(data[position] != TREP)
						{
							throw new ParsingException("WRONG_TREP_FOR_OVERVIEWBLOCK");
						}
						state = 2;
						break;

					case ID_NO_OF_HIGH_RESOLUTION_SPEED:
						// State 3 repeats once per record, until stateLoops falls to zero.
						stateLoops = Convert.convertUnsignedByteArrayToInt(data, position,dataLen[state]);
						noOfHighResSpeedRecords = stateLoops;
						state = 3;
						break;

					case ID_HIGH_RESOLUTION_SPEED:
						// With a count of 2 at position p, this needs p+970 <= data.length, and it
						// is rechecked with the smaller count on each pass.
						if((position+stateLoops*dataLen[state]) > data.length)
						{
							throw new ParsingException("DATASIZE_MISMATCH");
						}
						if(stateLoops == 0)
						{
							state = ID_END;
							// Setting oldState to ID_END makes position advance by 0 rather than
							// 485 on the final pass.
							oldState = ID_END;
						}

						if(stateLoops != 0)
						{
							HighResSpeedRecord highResSpeedRecord = new HighResSpeedRecord();
							highResSpeedRecord.parseData(data, position);
							// Records with equal trigger times share a key, so the later one
							// replaces the earlier one.
							highResSpeedRecords.put(
								new Long(highResSpeedRecord.getHighResTriggerTime()),
								highResSpeedRecord);
							stateLoops--;
						}
						break;
				}
				position += dataLen[oldState];
			}

			blockData = new byte[position-start];
			System.arraycopy(data, start, blockData, 0, position-start);
			dataParsed = true;
			retVal = position;
		}
		else
		{
			throw new ParsingException("DATASIZE_MISMATCH");
		}
		return retVal;
	}

	public int getNoOfHighResSpeedRecords()
	{
		return noOfHighResSpeedRecords;
	}

	public HighResSpeedRecord[] getHighResSpeedRecords()
	{
		// Hashtable iteration order is unspecified, so the array is not sorted by time.
		HighResSpeedRecord[] retVal = new HighResSpeedRecord[highResSpeedRecords.size()];
		Iterator it = highResSpeedRecords.values().iterator();
		int i = 0;

		while(it.hasNext())
		{
			retVal[i] = (HighResSpeedRecord)it.next();
			i++;
		}
		return retVal;
	}

	public HighResSpeedRecord getHighResSpeedRecord(long timeValue)
	{
		HighResSpeedRecord retVal = (HighResSpeedRecord)highResSpeedRecords.get(new Long(timeValue));
		// An unknown time yields a fresh record with zeroed fields, never null.
		if(retVal == null)
		{
			retVal = new HighResSpeedRecord();
		}
		return retVal;
	}
}
