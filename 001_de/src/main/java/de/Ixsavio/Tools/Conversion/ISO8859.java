package de.Ixsavio.Tools.Conversion;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.logging.Logger;

/**
 This class will convert a string in the ISO-8859-x code pages from Java Strings to an bytes array
 and from an byte arrays to Java Strings depending on the Codepage I.e. the first byte within
 the array.

 */
public class ISO8859
{

   /**
    * This name is used both for the logger and for the entering, exiting and throwing records.
    */
   private static final String className = ISO8859.class.getName ();

   /**
      Logging component for this class.
    */
   static Logger logger = Logger.getLogger (className);


   /**
    Internal string of characters to select the correspinding particular character set
    */
   private static final String iso8859 = "ISO-8859-";


   /**
    The method will convert an Java String to an byte array and will add the selected codepage byte information
    as the first byte.
    If the String has less bytes than the given length the remaining bytes will be filled up with 0x00.
    <p/>
    If the java String is longer than the bytes limit the java String will be truncated.
    <code>
    License license = new License();<br>
    license.setString(License.NAME, 0x2e, "<strong>TŜeŜtString</strong>", (byte)isoPage);<br>
    </code>
    @param start       character information (0x00 or 0x0c)
    @param length      length of the bytes array (usually the length of the Java String)
    @param str         normal Java String
    @param codePage    codepage information like 0x01, 0x02, ..., 0x0f
    @return   the byte array with the codepage byte followed by the byte representation of the Java
    String
    */
   private byte[] setStringCP (int start, int length, String str, byte codePage)
   {
      // The byte is appended in decimal, so codePage 2 selects "ISO-8859-2". Charset.encode
      // replaces characters the page cannot map instead of throwing.
      Charset charset = Charset.forName (iso8859 + codePage);
      ByteBuffer bb = charset.encode (str);

      byte[] temp = bb.array ();
      // The result holds one code page byte followed by exactly length data bytes. Longer text is
      // cut off and shorter text is padded with 0x00.
      byte[] retVal = new byte[length + 1];

      retVal [0] = codePage;

      for (int i = 0; i < length; i++)
      {
         if ((i) < temp.length)
         {
            retVal [i + 1] = temp [i];
         }
         else
         {
            retVal [i + 1] = 0x00;
         }
      }

      return retVal;
   }


   /**
    The method returns a String from an byte array pointer, length and codepage
    depending on the codepage encoding parameter for Character set encoding/decoding the codepage
    parameter
    @param image
    @param codepage a byte that number defines (0,1,3,...,0x0f) the codepage of the
    String to decode
    @return the string from an byte array according to the used codepage
    */
   public static final String getStringCP (byte[] image, byte codepage) throws CharacterCodingException, UnsupportedCharsetException
   {
      // This decodes the whole array.
      return getStringCP (image, 0, image.length, codepage);
   }


   /**
    The method returns a String from an byte array pointer, length and codepage
    depending on the codepage encoding parameter for Character set encoding/decoding the codepage
    parameter
    @param image
    @param offset
    @param len
    @param codepage a byte that number defines (0,1,3,...,0x0f) the codepage of the
    String to decode
    @return the string from an byte array according to the used codepage
    */
   public static final String getStringCP (byte[] image, int offset, int len, byte codepage) throws CharacterCodingException
   {
      String retVal = "";
      Charset charset;


      try
      {
         char[] replaceEx =
         {
            0
         };

         CharBuffer charBuffer = null;
         // 0x00 and 0x0c are treated as page 1.
         if (codepage == 0x0 || codepage == 0x0c)
            codepage = 0x1;   // will set the codepage to default codepage 

         try
         {
            // An unknown or unsupported page number falls back to ISO-8859-1 instead of failing.
            charset = Charset.forName (iso8859 + codepage);
         }
         catch (Exception ex)
         {
            charset = Charset.forName ("ISO-8859-1");

         }

         int i;
         ByteBuffer byteBuffer = ByteBuffer.allocateDirect (len);
         charBuffer = CharBuffer.allocate (len);

         // This copies bytes offset to offset+len-1. A range past the array end throws
         // IndexOutOfBoundsException.
         for (i = 0; i < len; i++)
            byteBuffer.put (image [offset + i]);

         byteBuffer.flip ();

         // A decoder from newDecoder reports malformed or unmappable bytes as
         // CharacterCodingException. That exception is logged and rethrown below.
         charBuffer = charset.newDecoder ().decode (byteBuffer);

         retVal = charBuffer.toString ();
         // Each NUL character becomes a space, so the length is kept. For example, "A\0B" gives "A
         // B".
         retVal = retVal.replaceAll (new String (replaceEx), " ");

         return retVal;

      }
      catch (CharacterCodingException ex)
      {
         logger.throwing (className, "getStringCP", ex);
         throw ex;
      }
   }


   /**
    Veryfies if a code page for coding a java string to an byte array can be retrieved
    <p/>
    The method checks if a valid codepage is set from and for the parameter.
    A valid codepage starts at 1 to 15 (0x01 to 0x0f).
    @param codepage the codepage information to Check.
    @return true if it is an valid codepage otherwise false.
    */
   public static final boolean isValid8859Codepage (byte codepage)
   {
      boolean retVal = false;

      logger.entering (className, "isValid8859CodePage", new Integer (codepage));

      try
      {
         // Any page name the runtime knows is accepted, not only 1..15. A negative byte produces a
         // name like "ISO-8859--1", which is rejected.
         Charset.forName (iso8859 + codepage);
         retVal = true;
      }
      catch (Exception ex)
      {
         // Lookup failures are logged and reported as false, never thrown.
         logger.throwing (className, "isValid8859CodePage", ex);
      }

      logger.exiting (className, "isValid8859CodePage", new Boolean (retVal));
      return retVal;
   }
}
