package de.garnetec.annex1b.certificate;

import de.garnetec.annex1b.ec.keys.PublicKeys;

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

/**
 * Diese Klasse repr§sentiert ein Zertifikat, wie es von einer Fahrerkarte 
 * exportiert wird.
 */

public class Certificate {

	protected static final String CLASSNAME = Certificate.class.getName();
	private Logger logger = Logger.getLogger(CLASSNAME); 

	private byte[] signature = new byte[128];
	private byte[] cn = new byte[58];
	private byte[] car = new byte[8];
	private byte[] decryptedCert = new byte[0];
	
	/**
	 * CTOR.
	 * 
	 * @param certificate			Byte-Array mit dem fr das GET_CERTIFICATE
	 *								erhaltenen Zertifikat.					
	 */
	public Certificate(byte[] certificate) {
		
		logger.entering(CLASSNAME, "Certificate", certificate);
		
		// Input layout: signature at bytes 0..127, cn at 128..185 and car at 186..193. The array
		// must hold at least 194 bytes, or an ArrayIndexOutOfBoundsException is thrown. Any bytes
		// after 193 are ignored.
		for (int i = 0; i < signature.length; i++) {
			signature[i] = certificate[i];
		}

		for (int i = 0; i < cn.length; i++) {
			cn[i] = certificate[i + 128];
		}

		for (int i = 0; i < car.length; i++) {
			car[i] = certificate[i + 128 + 58];
		}

		logger.exiting(CLASSNAME, "Certificate");
	}

	/**
	 * Liefert die Signatur des Zertifikats.
	 * 
	 * @return	Byte-Array mit der Signatur des Zertifikats.
	 */		
	public byte[] getSignature() {
		
		logger.entering(CLASSNAME, "getSignature");
		logger.exiting(CLASSNAME, "getSignature", this.signature);

		return signature;
	}

	/**
	 * Liefert die Zertifikatsinhalte in einem Byte-Array.
	 * 
	 * @return 	Byte-Array mit den Zertifikatsinhalten.
	 */	
	public byte[] getCn() {
		
		logger.entering(CLASSNAME, "getCn");
		logger.exiting(CLASSNAME, "getCn", cn);
		
		return cn;
	}

	/**
	 * Liefert eine Referenz auf die ausstellende Zertifizierungsstelle.
	 * 
	 * @return	Eine Byte-Array mit der Referenz auf die ausstellende 
	 * 			Zertifizierungsstelle.
	 */
	public byte[] getCAR() {
		
		logger.entering(CLASSNAME, "getCAR");
		logger.exiting(CLASSNAME, "getCAR", car);
		
		return car;
	}

	/**
	 * Funktion zur berprfung des Zertifikats mit den beiden 
	 * aktuellen ôffentlichen Schlssel des BoB.<br>
	 * 
	 * Anhand der CAR kann entschieden werden, welcher Schlssel fr
	 * die Prfung verwendet werden kann. Haben hier beide Schlssel 
	 * nicht die gewnschte Wirkung, so wird nochmals mit der jeweils 
	 * anderen Gruppe geprft.
	 * 
	 * @return 	True, wenn das Zertifikat durch die Prfung gltig ist.
	 */
	public boolean checkCertificate() {

		logger.entering(CLASSNAME, "checkCertificate");
		
		boolean retVal = false;

		// The key picked from car bytes 5 and 6 is tried first, and the other key is the fallback.
		// The certificate passes if either key verifies it.
		if (car.length == 8) {
			int val1 = convertUnsignedByteToInt(car[5]);
			int val2 = convertUnsignedByteToInt(car[6]);

			if ((val1 == 0x54) && (val2 == 0x48)) {
				logger.log(Level.FINE,"Using test key!");
				retVal = this.checkCertificate(PublicKeys.PUBLIC_KEY_EC_TEST);
				if (!retVal) {
					logger.log(Level.FINE,"Checking failed with test key! Using armed key!");
					retVal = this.checkCertificate(PublicKeys.PUBLIC_KEY_EC_ARMED);
				}
			} else {
				logger.log(Level.FINE,"Using armed key!");
    		
				retVal = this.checkCertificate(PublicKeys.PUBLIC_KEY_EC_ARMED);
				if (!retVal) {
					logger.log(Level.FINE,"Checking failed with armed key! Using test key!");
					retVal = this.checkCertificate(PublicKeys.PUBLIC_KEY_EC_TEST);
				}
			}
		} else {
			logger.log(Level.FINE,"Using armed key!");
    		
			retVal = this.checkCertificate(PublicKeys.PUBLIC_KEY_EC_ARMED);
			if (!retVal) {
				logger.log(Level.FINE,"Checking failed with armed key! Using test key!");
				retVal = this.checkCertificate(PublicKeys.PUBLIC_KEY_EC_TEST);
			}
		}

		logger.exiting(CLASSNAME, "checkCertificate", new Boolean(retVal));
		return retVal;
	}
	
	// Prueft das Zertifikat mit einem oeffentlichen Schluessel im Format der EC-Schluessel.
	public boolean checkCertificate(byte[] publicKey) {
	
		// publicKey must hold at least 144 bytes: an 8-byte header, a 128-byte modulus and an
		// 8-byte exponent.
		logger.entering(CLASSNAME, "checkCertificate", publicKey);
		byte[] localeModulus = new byte[128];
		byte[] localeExponent = new byte[8];

		extractPublicKeyParts(publicKey, localeModulus, localeExponent);
		boolean retVal = this.checkCertificate(localeModulus, localeExponent);

		logger.exiting(CLASSNAME, "checkCertificate", new Boolean(retVal));
		return retVal;
	}
	
	/**
	 * Funktion zur berprfung des Zertifikats mit Modulus und Exponent.
	 * 
	 * @param modulus 	Der Modulus des Zertifizierungsstellen-Schlssels
	 * @param exponent 	Der Exponent des Zertifizierungsstellen-Schlssels
	 * @return 			True, wenn das Zertifikat durch die Prfung gltig ist.
	 */

	public boolean checkCertificate(byte[] modulus, byte[] exponent) {
		
		logger.entering(CLASSNAME, "checkCertificate", modulus);

		// Hier erfolgt die grobe berprfung des Zertifikats. 
		// Ist diese erfolgreich, so kann man davon ausgehen, dass das 
		// Zertifikat richtig ist.
		boolean certCheckedOK = true;

		BigInteger modulusBigInteger = new BigInteger(1, modulus);
		BigInteger exponentBigInteger = new BigInteger(1, exponent);
		try {
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulusBigInteger, exponentBigInteger);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(keySpec);
			// Raw RSA without padding, so the output is as long as the modulus (128 bytes here).
			// extractCertHash relies on that length because it reads up to index 126.
			Cipher rsaCipher = Cipher.getInstance("RSA/ECB/NoPadding");
			rsaCipher.init(Cipher.DECRYPT_MODE, pubKey);
			byte[] certificate = rsaCipher.doFinal(signature);
			// The decrypted block is split and hashed only if its first byte is 0x6A and its last
			// byte is 0xBC.
			certCheckedOK = (certificate[0] == 0x6A) && (certificate[certificate.length-1] == (byte)0xBC);
			
			if (certCheckedOK) {
				byte[] cr = new byte[106];
				byte[] hash = new byte[20];
				
				/*
				 * Im entschlsselten Zertifikat werden jetzt zuerst der 
				 * Certificate Body und dann die Certificate Description
				 * gegeneinander gehasht.
				 */
				extractCertHash(certificate, cr, hash);

				synchronized("Certificate") {
					// 106 bytes of cr plus 58 bytes of cn give 164 bytes, the exact block
					// RSAPublicKeyCertificate parses. The hash covers cr first and then cn, so
					// that order must stay.
					decryptedCert = new byte[cr.length + cn.length];
					System.arraycopy(cr,0,decryptedCert,0,cr.length);
					System.arraycopy(cn,0,decryptedCert,cr.length,cn.length);
				}
				
				MessageDigest sha1 = MessageDigest.getInstance("SHA1");
				byte[] calculatedHash = sha1.digest(decryptedCert);
				
				// i reaches 20, the SHA-1 length, only if every byte matched.
				int i=0;
				for (; i < calculatedHash.length; i++) {
					if (calculatedHash[i] != hash[i]) {
						break;
					}
				}
				
				certCheckedOK = (i >= calculatedHash.length);
			}
			if (logger.isLoggable(Level.FINE)) {
				// Schreibt die Zertifikatsdaten auf C:, nur fuer Debug-Zwecke.
				try {
					DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_hhmm");
					FileOutputStream fos = new FileOutputStream(new File("C:\\Certificate_"+dateFormat.format(new Date(System.currentTimeMillis()))+".bin"));
					fos.write(decryptedCert);
					fos.close();
				}
				catch (Exception ioEx) {
					logger.log(Level.FINE, "Could not write the decrypted certificate: ", ioEx);
				}
			}
		} catch (Exception ex) {
			logger.log(Level.FINE,"Exception while checking certificate catched!", ex);
			ex.printStackTrace();
			certCheckedOK = false;
		}

		logger.exiting(CLASSNAME, "checkCertificate", new Boolean(certCheckedOK));
		return certCheckedOK;
	}

	
	/**
	 * Extrahiert aus dem entschlsselten Zertifikat die Certificate-Body-Daten
	 * und den Hash.
	 * 
	 * @param certificate Entschlsseltes Zertifikats-Byte-Array
	 * @param cr Output-Parameter mit den Certificate-Body-Daten
	 * @param hash Output-Parameter mit dem Hash.
	 */
	private void extractCertHash(byte[] certificate, byte[] cr, byte[] hash) {
		logger.entering(CLASSNAME, "extractCertHash");

		// Byte 0 and byte 127 are the marker bytes checked before this call. Bytes 1..106 are the
		// 106-byte body, and bytes 107..126 are the 20-byte stored hash.
		for (int i=1; i < 107; i++) {
			cr[i-1] = certificate[i];
		}

		for (int i=107; i < 127; i++) {
			hash[i-1-106] = certificate[i];
		}
		
		logger.exiting(CLASSNAME, "extractCertHash");
	}

	private boolean extractPublicKeyParts(byte[] publicKey, byte[] modulus, byte[] exponent) {
		logger.entering(CLASSNAME, "extractPublicKeyParts");
		
		boolean retVal = ((publicKey[5] == 0x54) && (publicKey[6] == 0x4B));

		// If the header does not match, modulus and exponent are left as the caller passed them
		// in.
		if ((publicKey[0] == (byte)0xFD)
			&& (publicKey[1] == 0x45)
			&& (publicKey[2] == 0x43)
			&& (publicKey[3] == 0x20)
			&& (publicKey[4] == 0x00)
			&& (publicKey[7] == 0x01)
			&& (((publicKey[5] == (byte)0xFF) && (publicKey[6] == (byte)0xFF))
				|| ((publicKey[5] == 0x54)
					&& (publicKey[6] == 0x4B)))) {

			// Modulus is taken from bytes 8..135 and the exponent from bytes 136..143.
			for (int i = 8; i < 136; i++) {
				modulus[i - 8] = publicKey[i];
			}
			for (int i = 136; i < 144; i++) {
				exponent[i - 8 - 128] = publicKey[i];
			}
		}
		
		logger.exiting(CLASSNAME, "extractPublicKeyParts", new Boolean(retVal));
		return retVal;
	}

	public RSAPublicKeyCertificate getRSAPublicKeyCertificate() {
		
		logger.entering(CLASSNAME, "getRSAPublicKeyCertificate");

		// decryptedCert is filled only once a check has got past the marker bytes. Before that its
		// length is 0, and the array copies in the constructor throw.
		RSAPublicKeyCertificate retVal = new RSAPublicKeyCertificate(decryptedCert);

		logger.exiting(CLASSNAME, "getRSAPublicKeyCertificate", retVal);
		
		return retVal;
	}

	/**
	 * Wandelt ein unsigned Byte-Wert in einen Integer-Wert um.
	 * 
	 * @param data	Das zu wandelnde Byte.
	 * @return 		Der vorzeichenlose Integer-Wert des Bytes.
	 */
	public static final int convertUnsignedByteToInt(byte data) {
		int retVal = data;

		if (retVal < 0) {
			/*
			 * Das Byte ist negativ und damit muss es als unsigned Wert aufgefasst 
			 * werden. Dazu muss das Byte in einer grorern Datengre angegeben 
			 * werden (int). 
			 */
			
			// Das Vorzeichenbit darf natrlich nicht angezeigt werden.
			retVal = 0xFF + data + 1;
		}		
		
		return retVal;
	}
	
}
