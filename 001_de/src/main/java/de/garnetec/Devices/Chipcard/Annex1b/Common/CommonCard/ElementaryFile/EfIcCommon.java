package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Transparent file containing IC identification elementary bytes (card identification).
 * BINARY
 * size 13 Bytes
 */
public class EfIcCommon extends EfCommon
{

	
	
	/**
	 * Id of EF and total data length (13 bytes)
	 */
	private static final int EF_ID = 0x5;
	/**
	 * 13 = 3 + 2 + 4 + 4, the header plus both fields.
	 */
	private static final int DATALEN = 13;
	/**
	 * Ids of Fields
	 */
	private static final int ID_IC_SERIAL = 2;
	private static final int ID_IC_MANUFACTURING_REFERENCE = 3;
	
	/**
	 * Lengtharray for index
	 * 0 - 3 Byte - file id reference
	 * 1 - 2 Byte - value of length
	 * 2 - 4 Byte - icSerialNumber
	 * 3 - 4 Byte - icManufacturingReference
	 */
	private static final int[] datalen = 
		{
			3, //0
			2, //1
			4, //2
			4, //3
		};

	/* ##### Data #####
	 */
	private long icSerialNumber = 0;
	private long icManufacturingReference = 0;
	
	protected EfIcCommon()
	{
		
	}
	
	public static final EfIcCommon getInstance()
	{
		EfIcCommon efIc = new EfIcCommon();
		
		return efIc;
	};
	
	/**
	 * Parse data to head information fields and structural parts.
	 * Determine header information like ID and Length.
	 * 
	 * @param data
	 * @param parseposition
	 * @return position
	 * @throws ParsingException
	 */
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
		
		while ( (state != 255) && (!error) )
		{
			oldstate = state;
			switch (state)
			{
				
				case 0: // fid
					// Only the 2 id bytes are read. The third header byte is passed over by
					// datalen[0] = 3.
					fid = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					if(fid != EF_ID)
					{
						error = true;
					}
					state = 1;
					break;
				case 1: // len
					len = Convert.convertUnsignedByteArrayToInt(data, position, 2);
					
					// compare length with calculated datalength
					if( (len+5) != DATALEN )
					{
						error = true;
					}
					
					state = 2;
					break;
				case 2: // IC_SERIAL
					// Read into a long so that 4-byte values above Integer.MAX_VALUE stay
					// positive.
					icSerialNumber = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
					state = 3;
					break;

				case 3: // IC_MANUFACTURING_REFERENCE
					icManufacturingReference = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
					// oldstate is still 3 here, so the last field is advanced over too. On success
					// the result is parseposition + 13.
					state = 255;
					break;
					
			}
			// set position
			position += datalen[oldstate];
			
		}
		// After a mismatch the fields not yet reached keep their earlier values.
		retVal = position;
		
		return retVal;
	}
	public long getIcSerialNumber()
	{
		return icSerialNumber;
	}
	public long getIcManufacturingReference()
	{
		return icManufacturingReference;
	}

}
