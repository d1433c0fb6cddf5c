/*
 * Escapes stray ampersands in XML text: an '&' starting one of the five predefined entity
 * references or a character reference is kept, any other becomes "&amp;". The byte version decodes
 * as UTF-16 after an FE FF mark, else UTF-8, escapes, and re-encodes in the same encoding.
 */
package de.garnetec.DownloadKey.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class PlainXML
{

  /**
   * Hashtable.contains tests values, which here equal their keys.
   */
  protected static Hashtable replacedStrings = new Hashtable();

  static private void initReplacementStrings()
  {
      replacedStrings.clear();
      replacedStrings.put("&amp;" , "&amp;");
      replacedStrings.put("&apos;" , "&apos;");
      replacedStrings.put("&lt;"  , "&lt;"  );
      replacedStrings.put("&gt;"  , "&gt;"  );
      replacedStrings.put("&quot;", "&quot;");
  }

  static public String createPlainXML(String  xmlStream)
  {
      StringBuffer strBuf = new StringBuffer();

      String      replacement  = "";
      int index       = 0;
      int ind         = 0;
      int lastInd     = 0;

      initReplacementStrings();

      //suche nach '&'
      do {
         // With no '&' left the rest is appended and the loop ends, so an empty string returns
         // empty.
         index = xmlStream.indexOf( '&', lastInd);

         if ( index != -1) {
             //sucht nach ';'
             ind = xmlStream.indexOf( ';', index);

             //nicht gefunden --> &amp einfügen
             if (ind == -1) {
                 strBuf.append(xmlStream.substring( lastInd,index));
                 strBuf.append("&amp;");
                 lastInd = index + 1;
             }
             else {
                 // The candidate runs to the next ';', e.g. "& B &lt;" in "A & B &lt;": unknown,
                 // so only the first '&' is escaped and scanning resumes after it.
                 replacement = xmlStream.substring( index, ind+1);

                 //wenn erkannt oder numerisch dann unverändert übernehmen
                 if ( replacedStrings.contains(replacement) || (replacement.indexOf("&#") != -1)) {
                     strBuf.append(xmlStream.substring( lastInd, ind+1));
                     lastInd = ind+1;
                 }
                 else {
                     //dann wird das '&' ersetzt.
                     strBuf.append(xmlStream.substring( lastInd, index));
                     strBuf.append("&amp;");
                     lastInd = index + 1;
                 }
             }
         }
         else { //kein '&', vor dem Rest zufügen
                 strBuf.append(xmlStream.substring( lastInd));
         }
      }  while ( index != -1);

      return( strBuf.toString());
  }

  /**
   * Needs at least two bytes for the mark test.
   */
  public static InputStream createPlainXML( byte[] xmlLicenseStream) throws UnsupportedEncodingException
  {
      String xmlString = "";
      String encoding = "UTF-8";

      if ( xmlLicenseStream[0] == (byte)0xfe && xmlLicenseStream[1] == (byte)0xff)  encoding = "UTF-16";

         xmlString = new String( xmlLicenseStream, encoding);


         //jetzt werden unbekannte '&' durch '&amp;' ersetzt
         xmlString = PlainXML.createPlainXML(xmlString);

         ByteArrayInputStream retVal = new ByteArrayInputStream(xmlString.getBytes(encoding));

         return( retVal);

  }
  }
