package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

/**
 * Transparent file containing IC identification elementary bytes (card identification).
 * BINARY
 * size 30 Bytes
 */
public class EfIccCommon extends EfCommon
{

	/**
	 * Id of EF and total data length (30 bytes)
	 */
	private static final int EF_ID = 0x2;
	/**
	 * 30 = 3 + 2 + 1 + 4 + 2 + 1 + 1 + 8 + 1 + 5 + 2, the header plus all fields.
	 */
	private static final int DATALEN = 30;
	/**
	 * Ids of Fields
	 */
	private static final int ID_CLOCK_STOP = 2;
	private static final int ID_CARD_SERIALNUMBER = 3;
	private static final int ID_CARD_MONTH_YEAR = 4;
	private static final int ID_CARD_TYPE = 5;
	private static final int ID_CARD_MANUFACTURER_CODE = 6;
	private static final int ID_CARD_APPROVAL_NUMBER = 7;
	private static final int ID_CARD_PERSONALISER_ID = 8;
	private static final int ID_EMBEDDER_IC_ASSEMBLER_ID = 9;
	private static final int ID_IC_IDENTIFIER = 10;
	
	/**
	 * Lengtharray for index
	 * 0 - 3 Byte - file id reference
	 * 1 - 2 Byte - value of length
	 * 2 - 1 Byte - clockStop
	 * 3 - 4 Byte - cardSerialNumber
	 * 4 - 2 Byte - cardMonthYear
	 * 5 - 1 Byte - cardType
	 * 6 - 1 Byte - cardManufacturerCode
	 * 7 - 8 Byte - cardApprovalNumber
	 * 8 - 1 Byte - cardPersonaliserId
	 * 9 - 5 Byte - embedderIcAssemblerId
	 * 10 - 2 Byte - icIdentifier
	 */
	private static final int[] datalen = 
		{
			3, //0
			2, //1
			1, //2
			4, //3
			2, //4
			1, //5
			1, //6
			8, //7
			1, //8
			5, //9
			2, //10
		};

	/* ##### Data #####
	 */
	private int clockStop = 0;
	private long cardSerialNumber = 0;
	private int cardMonthYear = 0;
	private int cardType = 0;
	private int cardManufacturerCode = 0;
	private String cardApprovalNumber = "";
	private char cardPersonaliserId = '?';
	private long embedderIcAssemblerId = 0;
	private long icIdentifier = 0;

	/**
	 * Instances come from getInstance or from subclasses.
	 */
	protected EfIccCommon()
	{
		
	}
	
	public static EfIccCommon getInstance()
	{
		EfIccCommon efIcc = new EfIccCommon();
		
		return efIcc;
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
			throw new ParsingException ("DATASIZE_MISMATCH");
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
				case 2: // ID_CLOCK_STOP
					clockStop = Convert.convertUnsignedByteToInt(data[position]);
					state = 3;
					break;
					
				case 3: // ID_CARD_SERIALNUMBER
					cardSerialNumber = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
					state = 4;
					break;
					
				case 4: // ID_CARD_MONTH_YEAR (BCD)
					// Masking the sign-extended byte keeps each nibble in 0..15. Example: bytes
					// 0x12 0x24 give 1224. Nibbles A to F are not rejected and count as 10 to 15.
					cardMonthYear = ( (data[position] & 0xF0) >> 4) * 1000 + (data[position] & 0xF) * 100 + 
					((data[position+1] & 0xF0) >> 4) * 10 + (data[position+1] & 0xF);
					state = 5;
					break;
					
				case 5: // ID_CARD_TYPE
					cardType = Convert.convertUnsignedByteToInt(data[position]);
					state = 6;
					break;
					
				case 6: // ID_CARD_MANUFACTURER_CODE
					cardManufacturerCode = Convert.convertUnsignedByteToInt(data[position]);
					state = 7;
					break;
					
				case 7: // ID_CARD_APPROVAL_NUMBER
					// Fixed 8-byte field. Its conversion to text is left to Convert.
					cardApprovalNumber = Convert.convertUnsignedByteArrayToString(data, position, datalen[state]);
					state = 8;
					break;
					
				case 8: // ID_CARD_PERSONALISER_ID
					// A byte cast to char is sign-extended, so bytes 0x80 to 0xFF become chars
					// 0xFF80 to 0xFFFF.
					cardPersonaliserId = (char)data[position];
					state = 9;
					break;
					
				case 9: // ID_EMBEDDER_IC_ASSEMBLER_ID
					// 5 bytes can exceed the int range, so a long is used.
					embedderIcAssemblerId = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
					state = 10;
					break;
					
				case 10: // ID_IC_IDENTIFIER
					icIdentifier = Convert.convertUnsignedByteArrayToLong(data, position, datalen[state]);
					// On success the result is parseposition + 30.
					state = 255;
					break;
			}
			// set position
			position += datalen[oldstate];
			
		}
		retVal = position;
		
		return retVal;
	}
	public int getClockStop()
	{
		return clockStop;
	}
	public long getCardSerialNumber()
	{
		return cardSerialNumber;
	}
	public int getCardMonthYear()
	{
		return cardMonthYear;
	}
	public int getCardType()
	{
		return cardType;
	}
	public int getCardManufacturerCode()
	{
		return cardManufacturerCode;
	}
	public String getCardApprovalNumber()
	{
		return cardApprovalNumber;
	}
	public char getCardPersonaliserId()
	{
		return cardPersonaliserId;
	}
	public long getEmbedderIcAssemblerId()
	{
		return embedderIcAssemblerId;
	}
	public long getIcIdentifier()
	{
		return icIdentifier;
	}
}
