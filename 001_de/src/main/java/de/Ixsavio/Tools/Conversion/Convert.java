package de.Ixsavio.Tools.Conversion;

/**
 This class contains helpful methods for conversion tasks like conversion of byte-arrays to other simple java datatypes,
 convertion of dollar-sign containing strings, which causes problem within java or conversion of java Strings to special
 character that chipcards can understand.
 */

public class Convert
{
   /**
    Convertion of a unsigned byte array to an integer value.
    The methods is used, when a byte array have unsigned byte values. The convertion is different to the normal convertion
    performed  within java, since java would convert to a signed representation.
    e.g.

    0xFF as byte can be converted to 255 using this method
    0x80 as byte can be converted to 128  using this method

    @param   data it is the array, that contains the data, commited from anywhere, which should be converted to a java int
    @param   actualByte the position within the array of the data, that needs to be converted
    @param   numberOfBytes    the number of bytes the byte array has. e.g. 4 bytes can be converted to maximum 4 bytes. The other bits are filled with 0x00.
    @return  The converted int value.
    */
   public static final int convertUnsignedByteArrayToInt (byte[] data, int actualByte, int numberOfBytes)
   {
      int retVal = 0;
      int shifter = 1;
      int maxLen;
      int maxShift = 0;

      // A negative count is clamped to 0 and anything above 4 to 4, so the first shift is at most
      // 24 bits.
      maxLen = (numberOfBytes < 0) ? 0 : numberOfBytes;

      maxLen = (maxLen > 4) ? 4: maxLen;

      maxShift = maxLen - 1;
      // Big-endian: the first byte is the most significant. For example, {0x01, 0x02} with
      // numberOfBytes 2 starts at shift 8 and gives 0x0102 = 258.
      shifter = maxShift * 8;

      for (int i = 0; i < numberOfBytes; i++)
      {
         int dummy = 0;
         // Each byte is widened without sign extension, so OR-ing the bytes never spills 1-bits
         // into higher positions. (byte)0x80 adds 128, not -128.
         dummy = (convertUnsignedByteToInt (data [actualByte + i])) << shifter;
         retVal = retVal | dummy;
         shifter -= 8;
      }

      return retVal;
   }



   /**
    Convertion of a unsigned byte to an integer value.
    The methods is used, when a byte has a unsigned value. The convertion is different to the normal convertion
    performed  within java, since java would convert to an signed representation.
    e.g.

    0xFF as byte can be converted to 255 using this method
    0x80 as byte can be converted to 128  using this method

    @param   data it is a byte, that contains the data, commited from anywhere, which should be converted to a java int value
    @return  The converted int value.
    */
   public static final int convertUnsignedByteToInt (byte data)
   {
      int retVal;
      int dummy;

      retVal = data;
      if (retVal < 0)
      {
         // A negative byte becomes data + 256. For example, -1 gives 255 and -128 gives 128.
         dummy = 255 + data + 1;
      }
      else
      {
         dummy = data;
      }

      retVal = dummy;

      return retVal;
   }



   /**
    Convertion of a unsigned byte array to a long value.
    The methods is used, when a byte array have unsigned byte values. The convertion is different to the normal convertion
    performed  within java, since java would convert to a signed representation.
    e.g.

    0xFF as byte can be converted to 255 using this method
    0x80 as byte can be converted to 128  using this method

    @param   data it is the array, that contains the data, commited from anywhere, which should be converted to a long value
    @param   actualByte the position within the array of the data, that needs to be converted
    @param   numberOfBytes    the number of bytes the byte array has. e.g. 8 bytes can be converted to maximum 8 bytes. The other bits are filled with 0x00.
    @return  The converted long value.
    */
   public static final long convertUnsignedByteArrayToLong (byte[] data, int actualByte, int numberOfBytes)
   {
      long retVal = 0;
      int shifter = 1;
      int maxLen;
      int maxShift = 0;

      maxLen = (numberOfBytes < 0) ? 0 : numberOfBytes;
      // This is the same layout as the int version, capped at 8 bytes, so the first shift is at
      // most 56 bits.
      maxLen = (maxLen > 8) ? 8: maxLen;

      maxShift = maxLen - 1;
      shifter = maxShift * 8;

      for (int i = 0; i < numberOfBytes; i++)
      {
         long dummy = 0;
         // The byte must be widened to long before the shift, because an int shift distance is
         // taken modulo 32.
         dummy = (convertUnsignedByteToLong (data [actualByte + i])) << shifter;
         retVal = retVal | dummy;
         shifter -= 8;
      }

      return retVal;
   }




   /**
    Convertion of an unsigned byte to a long value.
    The methods is used, when a byte has a unsigned value. The convertion is different to the normal convertion
    performed  within java, since java would convert to an signed representation.
    e.g.

    0xFF as byte can be converted to 255 using this method
    0x80 as byte can be converted to 128  using this method

    @param   data it is a byte, that contains the data, commited from anywhere, which should be converted to a java long value
    @return  The converted long value.
    */
   public static final long convertUnsignedByteToLong (byte data)
   {
      long retVal;
      long dummy;

      retVal = data;
      if (retVal < 0)
      {
         // data + 256 moves -128..-1 into 128..255, as in the int version.
         dummy = 255 + data + 1;
      }
      else
      {
         dummy = data;
      }

      retVal = dummy;

      return retVal;
   }


   /**
    Convertion of a byte array to a String.
    The methods is used, when a byte array has data, which could be converted to a java String.
    It is necessary to have a leading 0 within the byte array to achieve the size of the byte array automatically.
    If no leading 0 is present, the programm will take the whole byte array as data, which is converted to the String-object
    The difference between this method and the other methods is, that only those characters are converted, which are non-zero.

    @param   data it is the array, that contains the data, commited from anywhere, which should be converted to a String
    @param   offset the position within the array of the data, that needs to be converted
    @param   len    the number of bytes the byte array should have, if the number of bytes is higher than the actual length of the byte values
             those which are not set are ignored.
    @return  The converted String.
    */
   public static final String convertUnsignedByteArrayToString (byte[] data, int offset, int len)
   {
      return (Convert.convertUnsignedByteArrayToString (data, offset, len, true));
   }


   /**
    Convertion of a byte array to a String.
    The methods is used, when a byte array has data, which could be converted to a java String.
    It is necessary to have a leading 0 within the byte array to achieve the size of the byte array automatically.
    If no leading 0 is present, the programm will take the whole byte array as data, which is converted to the String-object
    The difference between this method and the other methods is, that only those characters are converted, which are non-zero.

    @param   data it is the array, that contains the data, commited from anywhere, which should be converted to a String
    @param   offset the position within the array of the data, that needs to be converted
    @param   len    the number of bytes the byte array should have, if the number of bytes is higher than the actual length of the byte values
             those which are not set are ignored.
    @param   trim   if true, leading and trailing white spaces are removed from the resulting string.
    @return  The converted String.
    */
   public static final String convertUnsignedByteArrayToString (byte[] data, int offset, int len, boolean trim)
   {
      String dummy = "";
      int size = len;
      int i;

      // The range is clipped to the end of the array. For example, a 10-byte array with offset 6
      // and len 8 reads at most 4 bytes.
      if ((data.length >= offset + size) == false)
      {
         size = data.length - offset;
      }

      // The scan stops at the first 0x00, so i ends up as the text length. A negative size skips
      // the loop and leaves i at 0.
      for (i = 0; i < size; i++)
      {
         if (data [offset + i] != 0x00)
         {
            continue;
         }
         else
         {
            break;
         }
      }

      // If the first byte is 0x00 or there are no bytes in range, the result is the empty string,
      // not null.
      if (i != 0)
      {
         // The bytes are decoded with the platform default charset.
         dummy = new String (data, offset, i);
         if (trim)
            dummy = dummy.trim ();
      }

      return dummy;
   }




   /**
    Convertion of a long value to a byte array.
    The methods is used, when a byte array is needed. The byte array has a length of 8 bytes.

    @param   value It is the long value that needs to be converted to a byte array.
    @return  The byte array containing the converted long value.
    */
   public static final byte[] convertLongToByteArray (long value)
   {
      byte[] retVal = new byte[8];

      // Index 0 holds the most significant byte. For example, 0x0102L gives
      // {0,0,0,0,0,0,0x01,0x02}. The byte cast keeps only the low 8 bits of each shifted value.
      retVal [0] = (byte)((value & 0xFF00000000000000L) >> 56);
      retVal [1] = (byte)((value & 0x00FF000000000000L) >> 48);
      retVal [2] = (byte)((value & 0x0000FF0000000000L) >> 40);
      retVal [3] = (byte)((value & 0x000000FF00000000L) >> 32);
      retVal [4] = (byte)((value & 0x00000000FF000000L) >> 24);
      retVal [5] = (byte)((value & 0x0000000000FF0000L) >> 16);
      retVal [6] = (byte)((value & 0x000000000000FF00L) >> 8);
      retVal [7] = (byte)((value & 0x00000000000000FFL) >> 0);

      return retVal;
   }


   final static char [] hexChar =
   {
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
   };


   /**
    Convertion of a byte to a special string containing its hex value.
    The methods is used, when a byte has to printed to the screen in its hex representation.

    @param   value          the byte that nees to be converted.
    @return  The String containing the hex representation of the byte.
    */
   public static final String getHexString (byte value)
   {
      byte bits = value;

      String retVal = "";

      // The byte is sign-extended to int, but masking with 0xF0 and 0x0F limits both indexes to
      // 0..15. For example, (byte)0xA5 gives "A5". The result is always two uppercase characters.
      retVal += hexChar [(bits & 0xF0) >> 4];
      retVal += hexChar [bits & 0x0F];

      return retVal;
   }


   /**
    Convertion of a string containing hex character to a byte array.
    A trailing odd character is ignored.

    @param   str        String containing the hex characters
    @return  The byte array containing the converted string.
    */
   public static final byte[] convertHexStringToByteArray (String str)
   {
      int strLength = str.length ();
      // An odd last character is dropped. For example, "ABC" gives {0xAB}.
      if (strLength % 2 != 0)
      {
         strLength -= 1;
      }

      byte[] bb = new byte[strLength / 2];

      for (int i = 0; i < strLength / 2; i++)
      {
         String temp = str.substring (i * 2, i * 2 + 2);
         // A pair that is not hex throws NumberFormatException. Values above 0x7F wrap to negative
         // bytes, so "FF" becomes -1.
         int v = Integer.parseInt (temp, 16);
         bb [i] = (byte)v;
      }

      return bb;
   }


   /**
    Convertion of a byte array to a string.
    The methods is used, when a byte has to printed to the screen in its hex representation.

    @param   data       contains the data, the return string should contain. The data is converted like mentioned in <code>getHexString(byte value)</code>.
    @return  The String containing the converted string.
    */
   public static final String convertByteArrayToHexString (byte[] data)
   {
      // The output has two uppercase characters per byte and no separators. An empty array gives
      // "".
      String retVal = "";

      for (int i = 0; i < data.length; i++)
      {
         retVal += getHexString (data [i]);
      }

      return retVal;
   }


   /**
    Convertion of a String containing a dollar sign to a String that can be used as replacement String
    It is used because a dollar sign is a special character within java in a replacement String.
    By using this method, the replacement string will be converted. The converted String can then be converted.

    @param   text       The String where single dollar signs have to be substituted: '$' --> '\\$'.
    @return  The String containing the converted string.
    */
   public static final String prepareDollarSign (String text)
   {
      int index = 0;
      String dummy = "";

      // Check if there is a dollar sign in the text:

      index = text.indexOf ('$');

      // Without a '$' the input is returned as it is.
      if (index != -1)
      {

         // If a dollarsign were found, process from that index on.

         dummy = text.substring (0, index);

         for (int i = index; i < text.length (); i++)
         {
            if (text.charAt (i) == '$')
            {
               // A '$' becomes backslash-dollar, so Matcher.replaceAll inserts a literal dollar
               // instead of reading a group reference. For example, "a$b" becomes "a\$b".
               dummy += "\\$";
            }
            else if (text.charAt (i) == '\\')
            {
               dummy += "\\";
            }
            else
            {
               dummy += text.charAt (i);
            }
         }
      }
      else
      {

         // if no dollar sign was found the data input is used.

         dummy = text;
      }
      return dummy;
   }


   /**
    Convertion of a byte array to an array of strings.
    The method add a leading zero for all bytes with hex values smaller than 0x10.
    <p/>
    <pre>
    byte[]  cert;
    <p/>
    public static final int charLength = 12;
    String[] test = Convert.separateString(this.cert, charLength);
    </pre>

    @param   cert       byte array that should be converted
    @param   charLength defines the number of characters in one string of the array
    @return  The array of Strings containing the converted byte array.
    */
   public static final String[] separateString (byte[] cert, int charLength)
   {
      final char[] HEXDIGITS =
      {
         '0', '1', '2', '3', '4', '5', '6',
         '7', '8', '9', 'A', 'B', 'C', 'D',
         'E', 'F'
      };

      int j = 0;
      // The array size is the ceiling of hex characters divided by charLength. For example, 7
      // bytes is 14 characters, which with charLength 12 gives 2 strings, "12 chars" and "2
      // chars". A charLength of 0 throws ArithmeticException.
      int arraySize = cert.length * 2 / charLength;
      byte actCharacter = 0;

      if (cert.length * 2 % charLength != 0)
      {
         arraySize++;
      }

      String[] retVal = new String[arraySize];
      StringBuffer dummy = new StringBuffer (charLength);

      for (int i = 0; i < cert.length; i++)
      {
         actCharacter = cert [i];
         dummy.append (HEXDIGITS [(actCharacter & 0xF0) >> 4]);
         dummy.append (HEXDIGITS [(actCharacter & 0x0F)]);

         // Chunks are only cut after a whole byte pair, so charLength is expected to be even.
         if (dummy.length () == charLength)
         {
            retVal [j] = dummy.toString ();
            dummy.delete (0, dummy.length ());
            j++;
         }
      }

      // The last, shorter chunk fills the final slot. An empty input gives an empty array.
      if (dummy.length () != 0)
      {
         retVal [j] = dummy.toString ();
      }

      return retVal;
   }


   /**
    Removes trailing white spaces and 0x00 characters from the given String.

    @param   text       the String to process
    @return  The String without trailing white spaces and 0x00 characters.
    */
   public static final String removeEndingWhitspaces (String text)
   {
      int index = text.length ();

      // This works from the end only, so leading whitespace stays. For example, "ab \0\0" gives
      // "ab". Input that is all whitespace or NULs gives "".
      while ( index > 0 )
      {
         if (Character.isWhitespace (text.charAt (index-1)) || text.charAt (index-1) == '\0' )
         {
            index--;
         }
         else
         {
            break;
         }
      }

      return (text.substring (0, index));
   }



}
