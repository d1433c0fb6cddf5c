package de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.DataBlock;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Fixed 485-byte record: a one-byte trigger type, a four-byte trigger time and 480 one-byte speed
 * values. The total matches MIN_EXPECTED_DATASIZE.
 */
public class HighResSpeedRecord
{
	/** XX.  Data position indices in high resolution speed record data. */
	private static final int ID_HIGH_RES_TRIGGER_TYPE 	= 0;    /** YY.  High Res Trigger Type. */
	private static final int ID_HIGH_RES_TRIGGER_TIME 	= 1;	/** YY.  High Res Trigger Time. */
	private static final int ID_SPEED_RECORDS			= 2;	/** YY.  Speed records. */
	private static final int ID_END 				    = 3;

	/** XX.  The length of the fields in the high resolution speed record real data.*/

	private static final int dataLen[]  					= {1, 4, 480};

	private int		highResTriggerType 					= 0;
	private long 	highResTriggerTime 					= 0;

	/**
	 * The length must stay equal to the last dataLen entry, because the speed loop indexes this
	 * array with that entry.
	 */
	private int[] 	speedRecord 						= new int[480];

	/** XX.  Minimum expected buffer length of needed real data. */
	private static final int MIN_EXPECTED_DATASIZE          = 485;

	/**
	 * Returns the index just past the record, start + 485. Throws ParsingException when data is
	 * null or fewer than 485 bytes follow start.
	 */
	public int parseData(byte data[], int start)throws ParsingException
	{
		int position  		= start;	/** XX.  Start position of buffer. */
		int retVal			= 0;
		int state	  		= 0;
		int oldState  		= state;
		int stateLoops 		= 1;

		/** XX.  Check length as specified in definition above. */
		if(data != null && (data.length-start) >= MIN_EXPECTED_DATASIZE)
		{
			while(state != ID_END && position < data.length)
			{
				oldState = state;

				if((position+stateLoops*dataLen[state]) > data.length)
				{
					throw new ParsingException("DATASIZE_MISMATCH");
				}

				switch(state)
				{
					case ID_HIGH_RES_TRIGGER_TYPE:
						highResTriggerType =
							Convert.convertUnsignedByteToInt(data[position]);
						state = 1;
						break;

					case ID_HIGH_RES_TRIGGER_TIME:
		 				highResTriggerTime =
		 					Convert.convertUnsignedByteArrayToLong(data, position,dataLen[state]);
		 				state = 2;
						break;

					case ID_SPEED_RECORDS:
						for(int i = 0;i < dataLen[state];i++)
						{
							speedRecord[i] =
								Convert.convertUnsignedByteToInt(data[position+i]);
						}

						state = ID_END;
						break;
				}
				// oldState is used because state already names the next field. The last step adds
				// 480.
				position += dataLen[oldState];
			}

			retVal = position;
		}
		else
		{
			/** XX.  Bad data received, throw exception which will be handled
				 by calling instance. */
			throw new ParsingException("DATASIZE_MISMATCH");
		}

		return retVal;
	}

	public int getHighResTriggerType()
	{
		return highResTriggerType;
	}

	public long getHighResTriggerTime()
	{
		return highResTriggerTime;
	}

	public int[] getSpeedRecord()
	{
		// The internal array is returned, so changes made by the caller show up in this record.
		return speedRecord;
	}

	public int getSpeedRecord(int idx)
	{
		// idx must lie in 0..479.
		return speedRecord[idx];
	}
}
