package de.garnetec.KeyExplorer.Licensing.customertool;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Encrypts and decrypts strings with DES under a key derived from a pass phrase
 * (PBEWithMD5AndDES); the encrypted text is Base64 coded.
 */
public class DESEncrypter
{
    private static final byte[] SALT = { (byte) 0x5A, (byte) 0x13, (byte) 0xC7, (byte) 0x02, (byte) 0x9E,
        (byte) 0x41, (byte) 0xB8, (byte) 0x6D };

    private static final int ITERATIONS = 19;

    private Cipher encryptCipher;

    private Cipher decryptCipher;

    public DESEncrypter(String passPhrase)
    {
        try
        {
            SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES")
                .generateSecret(new PBEKeySpec(passPhrase.toCharArray()));
            PBEParameterSpec paramSpec = new PBEParameterSpec(SALT, ITERATIONS);
            encryptCipher = Cipher.getInstance(key.getAlgorithm());
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            decryptCipher = Cipher.getInstance(key.getAlgorithm());
            decryptCipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the encrypted text, null if it could not be encrypted
     */
    public String encrypt(String value)
    {
        try
        {
            return Base64.getEncoder().encodeToString(encryptCipher.doFinal(value.getBytes("UTF8")));
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * Returns the decrypted text, null if it could not be decrypted (e.g. wrong pass phrase)
     */
    public String decrypt(String value)
    {
        try
        {
            return new String(decryptCipher.doFinal(Base64.getDecoder().decode(value.trim())), "UTF8");
        }
        catch (Exception ex)
        {
            return null;
        }
    }
}
