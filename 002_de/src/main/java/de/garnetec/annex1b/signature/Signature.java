/*
 * Verifies an RSA signature over a byte array using a public key made of a 128-byte modulus and an
 * 8-byte exponent. checkSignature applies the key to the signature with raw RSA and checks that
 * the recovered block starts with 00 01, then FF bytes, then a 00 separator. It then compares the
 * bytes after the separator against the SHA-1 DigestInfo prefix followed by the SHA-1 hash of the
 * data. Any exception along the way makes the result false.
 */
package de.garnetec.annex1b.signature;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;

public class Signature {

	/** Name of this class (for logging purposes) */
	protected final static String CLASSNAME = Signature.class.getName();

	private Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * The modulus and exponent are unsigned big-endian bytes. At 128 and 8 bytes, the modulus is
	 * 1024 bits.
	 */
	private byte[] modulus = new byte[128];

	private byte[] exponent = new byte[8];

	/**
	 * The first constructor parses a key record into freshly allocated 128- and 8-byte arrays.
	 */
	public Signature(byte[] publicKey) {
		logger.entering(CLASSNAME, "SignatureMassMemory", publicKey);
		modulus = new byte[128];
		exponent = new byte[8];
		extractPublicKeyParts(publicKey, modulus, exponent);
		logger.exiting(CLASSNAME, "SignatureMassMemory");
	}

	/**
	 * Exactly 128 and 8 bytes are copied. A shorter input throws ArrayIndexOutOfBoundsException,
	 * and bytes past those lengths are ignored.
	 */
	public Signature(byte[] locModulus, byte[] locExponent) {
		logger.entering(CLASSNAME, "SignatureMassMemory");
		System.arraycopy(locModulus, 0, modulus, 0, modulus.length);
		System.arraycopy(locExponent, 0, exponent, 0, exponent.length);
		logger.exiting(CLASSNAME, "SignatureMassMemory");
	}

	public boolean checkSignature(byte[] data, byte[] signature) {
		logger.entering(CLASSNAME, "checkSignature");
		boolean certCheckedOK = true;
		// Signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or higher does not make
		// the value negative.
		BigInteger modulusBigInteger = new BigInteger(1, modulus);
		BigInteger exponentBigInteger = new BigInteger(1, exponent);
		try {
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulusBigInteger, exponentBigInteger);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(keySpec);
			// NoPadding returns the raw block, signature^exponent mod modulus, so that the padding
			// can be checked by checkPreamble instead of by the cipher.
			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/NoPadding");
			rsaCipher.init(Cipher.DECRYPT_MODE, pubKey);
			byte[] certificate = rsaCipher.doFinal(signature);
			int hashStart = checkPreamble(certificate);
			// checkPreamble returns -1 for a bad preamble and otherwise an index of at least 3, so
			// "greater than 2" means a valid preamble was found.
			certCheckedOK = (hashStart > 2);
			logger.log(Level.FINE, "Checking the preamble: ", new Boolean(certCheckedOK));
			if (certCheckedOK) {
				MessageDigest sha1 = MessageDigest.getInstance("SHA1");
				byte[] calculatedHash = sha1.digest(data);
				certCheckedOK = compareHashValues(calculatedHash, certificate, hashStart);
				logger.log(Level.FINE, "Checking the hash: ", new Boolean(certCheckedOK));
			}
			// At FINE level, the recovered block is written to a timestamped file. If the write
			// fails, this is only logged and does not change the result.
			if (logger.isLoggable(Level.FINE)) {
				try {
					DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_hhmm");
					FileOutputStream fos = new FileOutputStream(new File("C:\\Signature_" + dateFormat.format(
							new Date(System.currentTimeMillis())) + ".bin"));
					fos.write(certificate);
					fos.close();
				}
				catch (Exception ioEx) {
					logger.log(Level.FINE, "Could not write the decrypted signature: ", ioEx);
				}
			}
		}
		catch (Exception ex) {
			// Any exception ends here as false. This includes an unknown algorithm, an invalid
			// key, a signature the cipher rejects, or an index past the end of the block.
			certCheckedOK = false;
			ex.printStackTrace();
		}
		logger.exiting(CLASSNAME, "checkSignature", new Boolean(certCheckedOK));
		return certCheckedOK;
	}

	private static boolean compareHashValues(byte[] calculatedHash, byte[] encryptedSignature, final int hashStart) {
		// DER encoded DigestInfo prefix for SHA-1
		byte[] derCoding =
		{ 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14 };
		boolean retVal = false;
		// The DER prefix and the hash must exactly fill the rest of the block: 15 + 20 = 35 bytes.
		// For a 128-byte block, hashStart must therefore be 93.
		retVal = ((calculatedHash.length + derCoding.length) == (encryptedSignature.length - hashStart));
		if (retVal) {
			// The loop counts down from 15 to 1 and compares derCoding[i-1] with
			// block[hashStart-1+i], which is derCoding[k] against block[hashStart+k]. It stops at
			// the first mismatch.
			int i = derCoding.length;
			int localeHashStart = hashStart - 1;
			while (retVal && (i > 0)) {
				retVal = (derCoding[i - 1] == encryptedSignature[localeHashStart + i]);
				i--;
			}
			i = calculatedHash.length;
			// The hash is compared the same way, starting 15 bytes later: hash[k] against
			// block[hashStart+15+k].
			localeHashStart = hashStart + derCoding.length - 1;
			while (retVal && (i > 0)) {
				retVal = (calculatedHash[i - 1] == encryptedSignature[localeHashStart + i]);
				i--;
			}
		}
		return retVal;
	}

	/**
	 * The expected layout is 00 01, any number of FF bytes, then 00. The method returns the index
	 * just after that 00. For example, 00 01 FF FF 00 ... returns 5. If the block runs out while
	 * still reading FF bytes, it throws ArrayIndexOutOfBoundsException, which checkSignature's
	 * catch turns into false.
	 */
	private static int checkPreamble(byte[] hash) {
		int retVal = -1;
		if ((hash[0] == 0) && (hash[1] == 1)) {
			int hashStart = 2;
			while (hash[hashStart] == (byte) 0xFF) {
				hashStart++;
			}
			if (hash[hashStart] == 0) {
				retVal = hashStart + 1;
			}
			else {
				retVal = -1;
			}
		}
		return retVal;
	}

	/**
	 * The header is checked at bytes 0–4 and 7, and bytes 5–6 must be FF FF or 54 4B. On a match,
	 * bytes 8..135 become the modulus and bytes 136..143 the exponent, so the record needs at
	 * least 144 bytes. The return value is true only when bytes 5–6 are 54 4B.
	 */
	private static boolean extractPublicKeyParts(byte[] publicKey, byte[] locModulus, byte[] locExponent) {
		boolean retVal = ((publicKey[5] == (byte) 0x54) && (publicKey[6] == (byte) 0x4B));
		if ((publicKey[0] == (byte) 0xFD) && (publicKey[1] == (byte) 0x45) && (publicKey[2] == (byte) 0x43) &&
				(publicKey[3] == (byte) 0x20) && (publicKey[4] == (byte) 0x00) && (publicKey[7] == (byte) 0x01) &&
				(((publicKey[5] == (byte) 0xFF) && (publicKey[6] == (byte) 0xFF)) ||
						((publicKey[5] == (byte) 0x54) && (publicKey[6] == (byte) 0x4B)))) {
			int i = 8;
			while (i < (9 + locModulus.length - 1)) {
				locModulus[i - 8] = publicKey[i];
				i++;
			}
			while (i < (9 + locModulus.length - 1 + 1 + locExponent.length - 1)) {
				locExponent[i - 8 - locModulus.length] = publicKey[i];
				i++;
			}
		}
		return retVal;
	}
}
