/*
 * Holds a licence code whose bits enable features, and converts it to or from a hex activation key
 * tied to a serial number. The code comes from a password-decrypted master file through loadFile,
 * which also picks revision 1 or 2, or from decoding an existing key through setActivationKey.
 * getActivationKey clears bits for features not granted and splits the code into 6-bit groups. It
 * appends two check bits from the first MD5 byte of the serial's decimal text to each group, then
 * XORs the result with a fold of that digest. The removeData methods undo these steps, and the
 * is…Allowed queries read whatever code the last loader stored.
 */
package de.garnetec.KeyExplorer.Licensing.customertool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ActivationKey
{
    /**
     * Feature bit field read by the is…Allowed methods and used as the base for every generated
     * key; loadFile or a successful decode overwrites it, otherwise this default stays.
     */
    long activationCode = 310524;

    /**
     * Single-bit feature masks: bit 22, bit 23 and bit 21 of the activation code.
     */
    public static final int ID_SVA = 0x400000;
    public static final int ID_SVA_TRACE = 0x800000;
    public static final int ID_CARD_READER = 0x200000;

    /**
     * Each is the bitwise complement of the matching ID_ mask, so ANDing with it clears just that
     * feature bit and keeps the others.
     */
    public static final int ID_SVA_NOT_ALLOWED = 0xffbfffff;
    public static final int ID_SVA_TRACE_NOT_ALLOWED = 0xff7fffff;
    public static final int ID_CARD_READER_NOT_ALLOWED = 0xffdfffff;

    /**
     * Key layout revision: 1 gives 4-byte (8 hex char) keys, 2 gives 5-byte (10 hex char) keys;
     * set by loadFile or by the fallback in setActivationKey.
     */
    private int rev = 1;

    public ActivationKey()
    {
    }


    /**
     * Loads the master file from a fixed relative path in the working directory; fails with
     * WrongPasswordException like loadFile.
     */
    public ActivationKey(String password) throws WrongPasswordException
    {
        loadFile(password, ".\\licMaster.tcl");
    }


    public ActivationKey(String password, String fileName) throws WrongPasswordException
    {
        loadFile(password, fileName);
    }


    /**
     * Decodes an existing key for the given serial, so the is…Allowed queries report the features
     * that key grants.
     */
    public ActivationKey(long serialNumber, long activationKey)
    {
        setActivationKey(serialNumber, activationKey);
    }


    /**
     * If neither revision's check bits match, activationCode keeps its previous value, but rev is
     * still left at 2.
     */
    private void setActivationKey(long serialNumber, long activationKey)
    {
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(Long.toString(serialNumber).getBytes());
            byte[] compressedDigest = compressDigest(digest, rev);
            // Falls back to revision 2 when the revision 1 check value does not match
            if (!removeDataFromActivationSequence(activationKey, compressedDigest, digest[0], rev))
            {
                // The digest is recomputed because compressDigest's length depends on rev: 5 bytes
                // instead of 4.
                rev = 2;
                md5 = MessageDigest.getInstance("MD5");
                digest = md5.digest(Long.toString(serialNumber).getBytes());
                compressedDigest = compressDigest(digest, rev);
                removeDataFromActivationSequence(activationKey, compressedDigest, digest[0], rev);
            }
        }
        catch (NoSuchAlgorithmException ex)
        {
        }
    }


    /**
     * Expects the first line to decrypt to the marker text, then a revision digit, then the
     * decimal code, e.g. marker + "2" + "12345" gives rev 2 and code 12345. Any failure, including
     * a missing file or a non-numeric tail, ends as WrongPasswordException.
     */
    public void loadFile(String password, String fileName) throws WrongPasswordException
    {
        try
        {
            File file = new File(fileName);
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            String encryptedValue = bufferedReader.readLine();
            DESEncrypter desEncrypter = new DESEncrypter(password);
            String value = desEncrypter.decrypt(encryptedValue);
            // Both branches strip a prefix of the marker's length from the start, so the marker is
            // assumed to begin the decrypted text.
            if (value != null && value.indexOf("TISCompactLicensing1") != -1)
            {
                activationCode = Long.parseLong(value.substring("TISCompactLicensing1".length()));
            }
            else
            {
                if (value != null && value.indexOf("TISCompactLicensing2") != -1)
                {
                    activationCode = Long.parseLong(value.substring("TISCompactLicensing2".length()));
                }
                else
                {
                    throw new WrongPasswordException();
                }
            }

            // The revision digit is the single character right after the 19-character marker base.
            int len = "TISCompactLicensing".length();
            rev = Integer.parseInt(value.substring(len, len + 1));

            return;
        }
        catch (Exception ex)
        {
            throw new WrongPasswordException();
        }
    }


    /**
     * Uses the revision chosen by the last load or decode.
     */
    public String getActivationKey(long serialNumber, boolean isSVAAllowed, boolean isSVATraceAllowed,
                                   boolean isCardReaderAllowed)
    {
        return getActivationKey(serialNumber, isSVAAllowed, isSVATraceAllowed, isCardReaderAllowed, rev);
    }

    public String getActivationKey(long serialNumber, boolean isSVAAllowed, boolean isSVATraceAllowed,
                                   boolean isCardReaderAllowed, int rev)
    {

        // Output byte count: 4 for any revision other than 2, 5 for revision 2.
        int len = 4;
        if (rev == 2)
        {
            len = 5;
        }


        byte[] value = new byte[len];

        String retVal = "";
        try
        {

            // A local copy lets the flags only remove features from the loaded code; a feature
            // absent from activationCode can never be added here.
            long newAtivationCode = activationCode;

            if (!isSVAAllowed)
            {
                newAtivationCode &= ID_SVA_NOT_ALLOWED;
            }
            if (!isSVATraceAllowed)
            {
                newAtivationCode &= ID_SVA_TRACE_NOT_ALLOWED;
            }
            if (!isCardReaderAllowed)
            {
                newAtivationCode &= ID_CARD_READER_NOT_ALLOWED;
            }


            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(Long.toString(serialNumber).getBytes());
            // digest[0] supplies the check bits that the removeData methods later compare against.
            byte[] compressedDigest = compressDigest(digest, rev);
            byte[] activationSequence = insertDataIntoSerialNumber(newAtivationCode, digest[0], rev);

            // XOR with the serial's folded digest ties the key to that serial; XORing again with
            // the same digest restores the sequence.
            for (int i = 0; i < compressedDigest.length; i++)
            {
                value[i] = (byte) (activationSequence[i] ^ compressedDigest[i]);
            }

            // Stays empty only if MD5 is unavailable.
            retVal = convertToHexString(value);
        }
        catch (NoSuchAlgorithmException ex)
        {
        }
        return retVal;
    }


    /**
     * Two uppercase hex digits per byte, high nibble first; masking with 0xF0 and 0x0F keeps
     * negative bytes in range, e.g. (byte) -1 becomes "FF".
     */
    private String convertToHexString(byte[] value)
    {
        String retVal = "";

        char[] HEXCHARS ={'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        for (int i = 0; i < value.length; i++)
        {
            retVal += HEXCHARS[(value[i] & 0xF0) >> 4];
            retVal += HEXCHARS[value[i] & 0x0F];

        }

        return retVal;
    }


    /**
     * Folds the 16-byte MD5 digest to 4 bytes by XORing bytes i, i+4, i+8 and i+12.
     */
    private byte[] compressDigest(byte[] digest, int rev)
    {
        int len = 4;
        if (rev == 2)
        {
            len = 5;
        }

        byte[] retVal = new byte[len];
        for (int i = 0; i < 4; i++)
        {
            retVal[i] = (byte) (digest[i] ^ digest[4 + i] ^ digest[8 + i] ^ digest[12 + i]);
        }

        // For revision 2 the fifth byte repeats the first folded byte.
        if (len > 4)
        {
            for (int i = 4; i < len; i++)
            {
                retVal[i] = retVal[i - 4];
            }
        }

        return retVal;
    }


    /**
     * Any revision other than 2 uses the 4-byte layout.
     */
    private byte[] insertDataIntoSerialNumber(long activationSequence, byte insertionValue, int rev)
    {
        byte[] retVal;
        switch (rev)
        {
        case 2:
            retVal = insertDataIntoSerialNumberRev2(activationSequence, insertionValue);
            break;
        default:
            retVal = insertDataIntoSerialNumberRev1(activationSequence, insertionValue);
        }

        return retVal;
    }


    /**
     * Splits bits 23..0 of the code into four 6-bit groups, most significant first: bits 23-18,
     * 17-12, 11-6, 5-0.
     */
    private byte[] insertDataIntoSerialNumberRev1(long activationSequence, byte insertionValue)
    {
        byte[] retVal = new byte[4];

        long marker = 0x00FC0000L;
        int shift = 18;

        for (int i = 0; i < 4; i++)
        {
            retVal[i] = (byte) ((activationSequence & marker) >> shift);
            marker >>= 6;
            shift -= 6;
        }

        // Each group moves up two bits and takes two bits of insertionValue, high pair first; e.g.
        // 0xB4 (10 11 01 00) adds 2, 3, 1, 0.
        retVal[0] = (byte) ((byte) (retVal[0] << 2) | (byte) ((insertionValue & 0xC0) >> 6));
        retVal[1] = (byte) ((byte) (retVal[1] << 2) | (byte) ((insertionValue & 0x30) >> 4));
        retVal[2] = (byte) ((byte) (retVal[2] << 2) | (byte) ((insertionValue & 0xC) >> 2));
        retVal[3] = (byte) ((byte) (retVal[3] << 2) | (byte) ((insertionValue & 0x3)));

        return retVal;
    }


    /**
     * Like revision 1 but with five 6-bit groups covering bits 29..0.
     */
    private byte[] insertDataIntoSerialNumberRev2(long activationSequence, byte insertionValue)
    {
        int len = 5;

        byte[] retVal = new byte[len];

        long marker = 0x3F000000L;
        int shift = 24;

        for (int i = 0; i < len; i++)
        {
            retVal[i] = (byte) ((activationSequence & marker) >> shift);
            marker >>= 6;
            shift -= 6;
        }

        retVal[0] = (byte) ((byte) (retVal[0] << 2) | (byte) ((insertionValue & 0xC0) >> 6));
        retVal[1] = (byte) ((byte) (retVal[1] << 2) | (byte) ((insertionValue & 0x30) >> 4));
        retVal[2] = (byte) ((byte) (retVal[2] << 2) | (byte) ((insertionValue & 0xC) >> 2));
        retVal[3] = (byte) ((byte) (retVal[3] << 2) | (byte) ((insertionValue & 0x3)));
        // The fifth byte reuses the lowest two check bits, the same bits as the fourth byte.
        retVal[4] = (byte) ((byte) (retVal[4] << 2) | (byte) ((insertionValue & 0x3)));
        return retVal;
    }


    /**
     * Returns whether the key's check bits match; activationCode changes only on a match.
     */
    private boolean removeDataFromActivationSequence(long activationKey, byte[] compressedDigest, byte insertionValue,
                                                     int rev)
    {
        if (rev == 2)
        {
            return removeDataFromActivationSequenceRev2(activationKey, compressedDigest, insertionValue);
        }

        return removeDataFromActivationSequenceRev1(activationKey, compressedDigest, insertionValue);
    }


    private boolean removeDataFromActivationSequenceRev1(long activationKey, byte[] compressedDigest, byte insertionValue)
    {
        boolean retVal = false;

        byte[] activationSequence = new byte[4];

        // Undoes the XOR with the folded digest, one key byte per sequence byte, top byte first.
        activationSequence[0] = (byte) (((activationKey & 0xFF000000) >> 24) ^ compressedDigest[0]);
        activationSequence[1] = (byte) (((activationKey & 0x00FF0000) >> 16) ^ compressedDigest[1]);
        activationSequence[2] = (byte) (((activationKey & 0x0000FF00) >> 8) ^ compressedDigest[2]);
        activationSequence[3] = (byte) ((activationKey & 0x000000FF) ^ compressedDigest[3]);

        // Rebuilds a check byte from the low two bits of each byte, in the same order
        // insertDataIntoSerialNumberRev1 placed them.
        byte checkingVal = (byte) ((activationSequence[0] & 0x03) << 6);
        checkingVal |= (byte) ((activationSequence[1] & 0x03) << 4);
        checkingVal |= (byte) ((activationSequence[2] & 0x03) << 2);
        checkingVal |= (byte) (activationSequence[3] & 0x03);

        retVal = (checkingVal == insertionValue);

        if (retVal)
        {
            activationSequence[0] = (byte) ((activationSequence[0] & 0xFC) >> 2);
            activationSequence[1] = (byte) ((activationSequence[1] & 0xFC) >> 2);
            activationSequence[2] = (byte) ((activationSequence[2] & 0xFC) >> 2);
            activationSequence[3] = (byte) ((activationSequence[3] & 0xFC) >> 2);

            // Drops the check bits and joins the four 6-bit groups back into a 24-bit code.
            activationCode = (long) (activationSequence[0] << 18);
            activationCode |= (long) (activationSequence[1] << 12);
            activationCode |= (long) (activationSequence[2] << 6);
            activationCode |= (long) activationSequence[3];
        }

        return retVal;
    }


    /**
     * Revision 2 reads five key bytes from bits 39..0, but only the first four bytes' check bits
     * are compared; the fifth byte's low bits are discarded.
     */
    private boolean removeDataFromActivationSequenceRev2(long activationKey, byte[] compressedDigest, byte insertionValue)
    {
        boolean retVal = false;

        int len = 5;

        byte[] activationSequence = new byte[len];

        activationSequence[0] = (byte) (((activationKey & 0xFF00000000L) >> 32) ^ compressedDigest[0]);
        activationSequence[1] = (byte) (((activationKey & 0xFF000000L) >> 24) ^ compressedDigest[1]);
        activationSequence[2] = (byte) (((activationKey & 0x00FF0000L) >> 16) ^ compressedDigest[2]);
        activationSequence[3] = (byte) (((activationKey & 0x0000FF00L) >> 8) ^ compressedDigest[3]);
        activationSequence[4] = (byte) ((activationKey & 0x000000FFL) ^ compressedDigest[4]);

        byte checkingVal = (byte) ((activationSequence[0] & 0x03) << 6);
        checkingVal |= (byte) ((activationSequence[1] & 0x03) << 4);
        checkingVal |= (byte) ((activationSequence[2] & 0x03) << 2);
        checkingVal |= (byte) (activationSequence[3] & 0x03);

        retVal = (checkingVal == insertionValue);

        if (retVal)
        {
            activationSequence[0] = (byte) ((activationSequence[0] & 0xFC) >> 2);
            activationSequence[1] = (byte) ((activationSequence[1] & 0xFC) >> 2);
            activationSequence[2] = (byte) ((activationSequence[2] & 0xFC) >> 2);
            activationSequence[3] = (byte) ((activationSequence[3] & 0xFC) >> 2);
            activationSequence[4] = (byte) ((activationSequence[4] & 0xFC) >> 2);

            // Reassembles five 6-bit groups into a 30-bit code.
            activationCode = (long) (activationSequence[0] << 24);
            activationCode |= (long) (activationSequence[1] << 18);
            activationCode |= (long) (activationSequence[2] << 12);
            activationCode |= (long) (activationSequence[3] << 6);
            activationCode |= (long) activationSequence[4];
        }

        return retVal;
    }


    public boolean isSVAAllowed()
    {
        return ((activationCode & 0x00400000) != 0);
    }


    public boolean isSVATraceBuffersAllowed()
    {
        return ((activationCode & 0x00800000) != 0);
    }


    public boolean isCardReaderAllowed()
    {
        return ((activationCode & 0x00200000) != 0);
    }


    /**
     * True when the code has any bit in common with modulId, not necessarily all of them.
     */
    public boolean isAllowed(long modulId)
    {
        return ((activationCode & modulId) != 0);
    }
}
