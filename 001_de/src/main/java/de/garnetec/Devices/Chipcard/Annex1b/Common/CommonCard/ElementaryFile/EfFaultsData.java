package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardEventFaultRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardEventFaultRecordIf;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Fault data on card.
 * BINARY
 * size is dependent on Number of records:
 * FaultRecords: 24 Bytes
 * number of FaultRecords: 2 * multiplier
 */
public class EfFaultsData extends EfCommon
{

	/**
	 * Id derived from type
	 */
	
 	protected int fid = 0;
	/**
	 * Length of data
	 */
	protected int len = 0;
	/**
	 * Default data length (581 bytes)
	 */
	private static final int DATALEN1 = 581;
	/**
	 * Minimum data length expected by parseData
	 */
	private int DATALEN = DATALEN1;
	/**
	 * Id of EF
	 */
	private static final int EF_ID = 0x503;

	/**
	 * Ids of Fields
	 */
	private static final int ID_DATA = 2;
	
	private static final int ID_END = 3;
	
	private int multiplier = 0;

	
	
	/**
	 * Lengtharray for index 
	 * 0 - 3 Byte - file id reference and checksum flag
	 * 1 - 2 Byte - value of length
	 * 2 - 24 Byte per record (= size(CardFaultRecord)) - cardFaultRecords
	 * 3 - 0 Byte
	 */
	private static final int[] datalen = 
		{
			3, //0
			2, //1
			24, //2
			0, //3
		};

	
	/* ##### Data #####
	 */
	private CardEventFaultRecordIf[] cardEventFaultRecordIf;
	

	 /**
	  * Builds an instance for 2 * multiplier fault records. After this call DATALEN holds the
	  * multiplier itself, and parseData's size check runs against that value.
	  */
	 public static final EfFaultsData getInstance(int multiplier)
     {
     	EfFaultsData elementaryFile = new EfFaultsData();
     	elementaryFile.setMultiplier(multiplier);
         return elementaryFile;
     }
	public int getFid()
	{
		return fid;
	}
	public int getLen()
	{
		return len;
	}
	public int parseData(byte[] data, int parseposition) throws ParsingException
	{
		int retVal = 0;
		
		if( (data == null) || (data.length < DATALEN) )
		{
			throw new ParsingException("DATASIZE_MISMATCH");
		}
		
		boolean error = false;
		int state = 0; // datatyp
		int oldstate = state; // datatyp
		int position = parseposition; // cursor (read at pos)
		
		boolean checksum = false;
		
		// Counts the records still to read. It is also the array size, so a multiplier of 0 gives
		// an empty array.
		int stateLoops = 2 * multiplier;
		
		cardEventFaultRecordIf = new CardEventFaultRecordIf[stateLoops];
		
		while ( (state != ID_END) && (!error) )
		{
			oldstate = state;
			switch (state)
			{
				
				// The header holds a 2-byte fid and then a flag byte. Only a flag value of 1
				// selects the checksum layout; any other value is read like 0.
				case 0: // fid
					fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					if(fid != EF_ID)
					{
						error = true;
					}
					// test for checksum
					switch(data[position+2])
					{
						case 0:
							break;
						case 1:
							checksum = true;
							break;
						default:
							break;
					}
					
					state = 1;
					break;
				case 1: // len
				case 254: // skip (correction)
					len = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					
					if(checksum)
					{
						// In the checksum layout len must be 128 (133 - 5). The body is then
						// skipped as a whole in state 253.
						DATALEN = 133;
					}
					else
					{
						// Example: multiplier 12 gives 2 * 12 * 24 + 5 = 581, the same as
						// DATALEN1, so len must be 576.
						DATALEN = 2 * multiplier * datalen[2] + 5;
					}
					// compare length with calculated datalength
					if( (len+5) != DATALEN )
					{
						error = true;
					}
					
					if(checksum)
					{
						state = 253;
					}
					else
					{
						state = 2;
					}
					break;

				case 2: // FaultData
					if(stateLoops != 0)
					{
						// As stateLoops counts down from 2 * multiplier, this index runs 0, 1, ...
						// 2 * multiplier - 1.
						cardEventFaultRecordIf[2 * multiplier - stateLoops] = new CardEventFaultRecord();
						((CardEventFaultRecord) cardEventFaultRecordIf[2 * multiplier - stateLoops]).parseData(data, position);
						stateLoops--;
					}
					else
					{
						// With no records left, datalen[3] = 0 makes this step advance the cursor
						// by nothing.
						oldstate = 3;
					}
					
					
					if(stateLoops == 0)
					{
						state = 3;
					}
					break;
					
				case 253: // skip (correction)
					// Skips the whole body. Setting oldstate to 3 keeps the shared advance below
					// at 0 extra bytes.
					position += len;
					oldstate = 3;
					state = ID_END;
					break;
			}
			// set position
			position += datalen[oldstate];
			
		}
		// No exception is raised on a fid or length mismatch. The loop only stops, the cursor
		// stays past the failing field, and the records not yet read stay null.
		retVal = position;
		
		return retVal;
	}
	/**
	 * 
	 * @param multiplier 	- half the number of FaultRecords
	 */
	private void setMultiplier(int multiplier) 
	{
		this.multiplier = multiplier;
		DATALEN = multiplier;
	}
	
	/**
	 * Null before parseData. In the checksum layout every entry stays null.
	 */
	public CardEventFaultRecordIf[] getCardFaultData()
	{
		return this.cardEventFaultRecordIf;
	}
	
}
