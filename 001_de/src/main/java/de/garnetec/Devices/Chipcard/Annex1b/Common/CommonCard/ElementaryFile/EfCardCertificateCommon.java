/*
 * Reads the card certificate elementary file. parseData checks a 2-byte id against 0xC100 and a
 * 2-byte length, then copies 194 bytes into a fixed array.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.Ixsavio.Tools.Conversion.Convert;
import de.garnetec.Devices.Chipcard.Common.EfCommon;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class EfCardCertificateCommon extends EfCommon {

    byte[] cardCertificate = new byte[194];

    protected EfCardCertificateCommon() {
    }
    
    public final static EfCardCertificateCommon getInstance() {
        
        EfCardCertificateCommon efCardCertificate = new EfCardCertificateCommon();
        
        return efCardCertificate;
    }
    

   public int parseData(byte[] data, int parseposition) throws ParsingException {
       boolean error = false;
       // A wrong id or length only ends the loop, with no exception. The caller sees an offset of
       // parseposition + 3 or + 5 rather than + 199.
       if ((data == null) || (data.length < DATALEN)) throw new ParsingException("DATASIZE_MISMATCH");
       int state = 0;
       int oldstate = state;
       int d = parseposition;
       
       while (state != 255 && !error) {
           oldstate = state;
           switch (state) {
               case 0:
                   fid = Convert.convertUnsignedByteArrayToInt(data, d, 2);
                   if (fid != EF_ID) error = true;
                   state = 1;
                   break;
                   
               case 1:
                   len = Convert.convertUnsignedByteArrayToInt(data, d, 2);
                   // The length field must hold 194, since 194 + 5 = 199.
                   if ((len + 5) != DATALEN) error = true;
                   state = 2;
                   break;

               case 2:
                   System.arraycopy(data, d, cardCertificate, 0, 194);
                   state = 255;
                   break;

               default:
                   break;
           }
           // d advances by the width of the state just handled, so the length is read at
           // parseposition + 3.
           d += datalen[oldstate];
       }
       return d;
   }
  
    /**
     * Despite its name, this returns cardCertificate. It is the internal array itself, so changes
     * made by the caller alter this object's data.
     */
    public byte[] getCaCertificate() {
        return cardCertificate;
    }
    private static final int EF_ID = 0xC100;
    private static final int DATALEN = 199;

    private static final int ID_CARD_CERTIFICATE = 2;
    private static final int[] datalen = { 3, 2, 194 };

}
