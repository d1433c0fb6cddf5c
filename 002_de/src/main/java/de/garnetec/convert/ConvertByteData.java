package de.garnetec.convert;

/**
 * de.garnetec.convert .java
 * 
 *         english: Value conversions ins different formats
 *         deutsch: Diverse Wertkonvertierung
 *  
 */

public class ConvertByteData
{
	/**
	 * Index is a nibble value 0..15, so 0xA maps to 'A'; output is upper case.
	 */
	private static final char[] HEX_CHARACTERS = new char[]
	{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	/**
	 * Method convertUnsignedByteToInt.
	 * 
	 * @param data
	 * @return int
	 */
	public static final int convertUnsignedByteToInt(byte data)
	{
		// A byte widens to a signed int, so 0x80..0xFF arrive as -128..-1.
		int retVal = data;
		if (retVal < 0)
		{
			// Adds 256 to negative values: -1 becomes 255, -128 becomes 128. Result is always
			// 0..255.
			retVal = 255 + data + 1;
		}
		return retVal;
	}

	/**
	 * Method convertUnsignedByteArrayToInt.
	 * 
	 * @param data
	 * @param offset
	 * @param len
	 * @return int
	 */
	public static final int convertUnsignedByteArrayToInt(byte[] data, int offset, int len)
	{
		// The shift width is clamped to 0..4 bytes, the size of an int.
		int maxLen = len < 0 ? 0 : len;
		maxLen = maxLen > 4 ? 4 : maxLen;
		// Big-endian: the first byte lands highest. With len 2 the shift starts at 8, so {0x12,
		// 0x34} gives 0x1234.
		int shifter = (maxLen - 1) * 8;

		int retVal = 0;
		for (int i = 0; i < len; i++)
		{
			retVal = retVal | (convertUnsignedByteToInt(data[offset + i]) << shifter);
			shifter -= 8;
		}

		return retVal;
	}

	/**
	 * Method convertUnsignedByteArrayToString.
	 * 
	 * @param data
	 * @param position
	 * @param len
	 * @param trim
	 * @return String
	 */
	public static final String convertUnsignedByteArrayToString(byte[] data, int position, int len, boolean trim)
	{
		String dummy = "";

		// Limits the read to the end of the array when position + len runs past it.
		int maxLen = (data.length >= (position + len)) ? len : data.length - position;

/*
 * Bilden der Arraylänge
 * Tritt in der Zeichenfolge ein 0x00 auf, so wird die Verarbeitung mit diesem Zeichen beendet
 */
		int i;
		// The first 0x00 byte ends the text, and i becomes its length.
		for (i = 0; i < maxLen; i++)
		{
			if (data[position + i] == 0x0)
			{
				break;
			}
		}

		// With no bytes before the terminator the result stays "".
		if (i != 0)
		{
			// Decodes with the platform default charset.
			dummy = new String(data, position, i);
			if (trim == true)
			{
				dummy = dummy.trim();
			}
		}
		return dummy;
	}

	public static final String convertUnsignedByteArrayToHexString(byte[] data, int offset, int len)
	{
		String retVal = "";
		byte value = 0;
		for (int i = offset; i < (offset + len); i++)
		{
			value = data[i];
			// High nibble first, so byte 0xAB gives "AB". Masking the widened int keeps the index
			// in 0..15 for negative bytes.
			retVal = retVal + HEX_CHARACTERS[(value & 0xF0) >> 4];
			retVal = retVal + HEX_CHARACTERS[(value & 0x0F)];
		}
		return retVal;
	}

	/**
	 * Method convertUnsignedByteArrayToLong.
	 * 
	 * @param data
	 * @param offset
	 * @param len
	 * @return long
	 */
	public static final long convertUnsignedByteArrayToLong(byte[] data, int offset, int len)
	{
		// Same as the int variant, but clamped to 8 bytes for a long.
		int maxLen = len < 0 ? 0 : len;
		maxLen = maxLen > 8 ? 8 : maxLen;
		int shifter = (maxLen - 1) * 8;

		long retVal = 0;
		for (int i = 0; i < len; i++)
		{
			retVal = retVal | (convertUnsignedByteToLong(data[offset + i]) << shifter);
			shifter -= 8;
		}

		return retVal;
	}

	/**
	 * Method convertUnsignedByteToLong.
	 * 
	 * @param data
	 * @return long
	 */
	public static final long convertUnsignedByteToLong(byte data)
	{
		long retVal = data;
		if (retVal < 0L)
		{
			retVal = 255 + data + 1;
		}
		return retVal;
	}
}
