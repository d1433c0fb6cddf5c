package de.garnetec.convert;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.logging.Logger;

/**
 * de.garnetec.convert .java
 * 
 *         deutsch: Konvertierung von unterschiedlichen CodePages (ISO-8859)
 *  
 */
public class ISO8859
{
	private static final String className = ISO8859.class.getName();

	static Logger logger = Logger.getLogger(className);

	private static final String iso8859 = "ISO-8859-";

	/**
	 * Method setStringCP.
	 * 
	 * @param start
	 * @param length
	 * @param str
	 * @param codePage
	 * @return byte[]
	 * deutsch: Speichern von Strings in definiertem Zeichensatz
	 */
	private byte[] setStringCP(int start, int length, String str, byte codePage)
	{
		// The charset name is built from the code page number: 1 gives "ISO-8859-1".
		// Charset.forName throws if no such charset exists.
		Charset charset = Charset.forName(iso8859 + codePage);
		ByteBuffer bb;
		bb = charset.encode(str);
		byte[] temp = bb.array();
		// Layout: byte 0 holds the code page, then length text bytes.
		byte[] retVal = new byte[length + 1];
		retVal[0] = codePage;
		for (int i = 0; i < length; i++)
		{
			if (i < temp.length)
			{
				retVal[i + 1] = temp[i];
			}
			else
			{
				retVal[start + 1 + i] = 0;
			}
		}
		return retVal;
	}

	/**
	 * Method getStringCP.
	 * @param image
	 * @param codepage
	 * @return String
	 * deutsch: Lesen eines Strings in einem definierten Zeichensatz
	 */
	public static final String getStringCP(byte[] image, byte codepage) throws CharacterCodingException,
			UnsupportedCharsetException
	{
		// Decodes the whole array from offset 0.
		return getStringCP(image, 0, image.length, codepage);
	}

	/**
	 * Method getStringCP.
	 * 
	 * @param image
	 * @param offset
	 * @param len
	 * @param codepage
	 * @return String
	 * deutsch: Lesen eines Strings mit einer bestimmten Länge in einem
	 * definierten Zeichensatz
	 */
	public static final String getStringCP(byte[] image, int offset, int len, byte codepage)
			throws CharacterCodingException
	{
		try
		{
			Charset charset;
			char[] replaceEx =
			{0};
			CharBuffer charBuffer = null;
/*
 * Decode the field with the specific charset.
 * Codepages 0 and 12 are mapped to codepage 1; if the charset is unknown,
 * ISO-8859-1 is used.
 */
			if (codepage == 0x0 || codepage == (byte) 0x0C) codepage = 0x01;
			try
			{
				// Any failure to resolve the name, not only an unknown charset, falls back to
				// ISO-8859-1. So this method never throws UnsupportedCharsetException.
				charset = Charset.forName(iso8859 + codepage);
			}
			catch (Exception ex)
			{
				charset = Charset.forName("ISO-8859-1");
			}

			// Sized exactly to len. The flip below sets the limit to the bytes actually put.
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(len);
			charBuffer = CharBuffer.allocate(len);

			for (int i = 0; i < len; i++)
				byteBuffer.put(image[offset + i]);
			byteBuffer.flip();

			// A fresh decoder reports malformed or unmappable input as CharacterCodingException
			// instead of substituting characters.
			charBuffer = charset.newDecoder().decode(byteBuffer);

			String retVal = charBuffer.toString();
            // NUL characters, such as field padding, become spaces, so trim removes them at both
            // ends. NULs inside the text stay as spaces.
            retVal = retVal.replaceAll(new String(replaceEx), " ");
            retVal = retVal.trim();
			return retVal;
		}
		catch (CharacterCodingException ex)
		{
			// Logged, then rethrown unchanged to the caller.
			logger.throwing(className, "getStringCP", ex);
			throw ex;
		}
	}

	/**
	 * Method isValid8859Codepage.
	 * @param codepage
	 * @return boolean
	 * deutsch: Prüfen, ob eine Codepage erlaubt ist
	 */
	public static final boolean isValid8859Codepage(byte codepage)
	{
		boolean retVal = false;
		logger.entering(className, "isValid8859CodePage", new Integer(codepage));
		try
		{
			// Only checks that the name resolves; the charset itself is discarded.
			Charset.forName(iso8859 + codepage);
			retVal = true;
		}
		catch (Exception ex)
		{
			logger.throwing(className, "isValid8859CodePage", ex);
		}
		logger.exiting(className, "isValid8859CodePage", new Boolean(retVal));
		return retVal;
	}
}
