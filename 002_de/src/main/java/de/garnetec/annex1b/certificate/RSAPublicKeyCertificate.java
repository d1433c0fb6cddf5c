package de.garnetec.annex1b.certificate;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parsed view of the 164-byte block that Certificate builds from the verified certificate.
 */
public class RSAPublicKeyCertificate {

	protected static final String CLASSNAME = RSAPublicKeyCertificate.class
			.getName();

	private Logger logger = Logger.getLogger(CLASSNAME);

	private int cpi = 0;
	private long eov = 0;
	private byte[] car = new byte[8];
	private byte[] cha = new byte[7];
	private byte[] chr = new byte[8];
	private byte[] modulus = new byte[128];
	private byte[] exponent = new byte[8];

	protected RSAPublicKeyCertificate(byte[] decryptedCert) {
		
		logger.entering(CLASSNAME, "RSAPublicKeyCertificate");
		
		initVariables(decryptedCert);
		
		logger.exiting(CLASSNAME, "RSAPublicKeyCertificate");
	}

	/**
	 * Initialisiert die Variablen mit den entsprechenden Daten aus dem
	 * entschlsselten Zertifikat.
	 * 
	 * @param certificate
	 *            Das entschlsselte Zertifikat.
	 */
	private void initVariables(byte[] certificate) {
		
		logger.entering(CLASSNAME, "initVariables");
		// Block layout: cpi at byte 0, car at 1..8, cha at 9..15, eov at 16..19, chr at 20..27,
		// modulus at 28..155 and exponent at 156..163. The block must therefore hold at least 164
		// bytes.
		System.arraycopy(certificate, 1, car, 0, car.length);
		System.arraycopy(certificate, 9, cha, 0, cha.length);

		synchronized ("RSAPublicKeyCertificate") {
			cpi = certificate[0];
			// eov is a 4-byte unsigned big-endian value, so it stays in 0..4294967295 without sign
			// problems.
			eov = RSAPublicKeyCertificate.convertUnsignedByteArrayToLong(
					certificate, 16, 4);
		}
		System.arraycopy(certificate, 20, chr, 0, chr.length);
		System.arraycopy(certificate, 28, modulus, 0, modulus.length);
		System.arraycopy(certificate, 156, exponent, 0, exponent.length);
		logger.exiting(CLASSNAME, "initVariables");
	}

	/**
	 * Liefert die Nummer des Zertifikatsprofils.
	 * 
	 * @return 	Die Nummer des Zertifikatsprofils.
	 */
	public int getCertificateProfileIdentifier() {
		return cpi;
	}

	/**
	 * Referenz auf die ausstellende Zertifizierungsstelle
	 * 
	 * @return 	Referenz auf die ausstellende Zertifizierungsstelle
	 */
	public byte[] getCertificationAuthorityReference() {
		return car;
	}

	/**
	 * Liefert die Berechtigung des Inhabers.
	 * 
	 * @return Berechtigung des Inhabers
	 */
	public byte[] getCertificateHolderAuthorisation() {
		return cha;
	}

	/**
	 * Endzeitpunkt der Zertifikatsgltigkeit.
	 * 
	 * @return Gltigkeit der Zertifikats.
	 */
	public Date getCertificateValidity() {
		// eov counts seconds, while Date expects milliseconds.
		return new Date((eov * 1000));
	}

	/**
	 * Liefert den eindeutigen Zertifikatsenden-Name bestehend aus
	 * 8 Zeichen.
	 * 
	 * @return 	Eindeutiger Zertifiaktsenden-Name.
	 */
	public byte[] getCertificateHolderReference() {
		return chr;
	}

	/**
	 * Liefert den Modulus des ffentlichen Schlssels.
	 * 
	 * @return 	Der Modulus des ffentlichen Schlssels.
	 */
	public byte[] getModulus() {
		return modulus;
	}

	/**
	 * Liefert den Exponenten des ffentlichen Schlssels.
	 * 
	 * @return 	Der Exponent des ffentlichen Schlssels.
	 */
	public byte[] getExponent() {
		return exponent;
	}

	/**
	 * Wandelt einen Bereich aus einem Byte-Array in einen Long-Wert um
	 * (Big-Endian, vorzeichenlos).
	 * 
	 * @param data 	Byte-Array, aus dem die Zahl ausgelesen werden soll.
	 * @param offset	Startposition im Byte-Array.
	 * @param len	Anzahl der zu lesenden Bytes.
	 * @return 		Der ermittelte Long-Wert.
	 */
	public static final long convertUnsignedByteArrayToLong(byte[] data,
			int offset, int len) {
		// The length is clamped to 0..8 so the first shift stays between 0 and 56 bits.
		int maxLen = (len < 0 ? 0 : len);
		maxLen = (maxLen > 8 ? 8 : maxLen);

		int shifter = (maxLen - 1) * 8;
		long retVal = 0;
		// Example: bytes 00 00 01 02 with len 4 start at a shift of 24 and give 0x0102, which is
		// 258.
		for (int i = 0; i < len; i++) {
			retVal = retVal | (convertUnsignedByteToLong(data[offset + i]) << shifter);
			shifter = shifter - 8;
		}

		return retVal;
	}

	/**
	 * Wandelt ein unsigned Byte-Wert in einen Long-Wert um.
	 * 
	 * @param data
	 *            Das zu wandelnde Byte.
	 * @return Der vorzeichenlose Long-Wert des Bytes.
	 */
	public static final long convertUnsignedByteToLong(byte data) {
		long retVal = data;

		if (retVal < 0) {
			/*
			 * Das Byte ist negativ und damit muss es als unsigned Wert
			 * aufgefasst werden. Dazu muss das Byte in einer grorern
			 * Datengre angegeben werden (long).
			 */

			// Das Vorzeichenbit darf natrlich nicht angezeigt werden.
			retVal = 0xFF + data + 1;
		}

		return retVal;
	}

	@Override
	public String toString() {
		StringBuffer retVal = new StringBuffer();
		
		// The full field dump, including the modulus, is built only when FINE logging is enabled.
		// Otherwise the default Object text is returned.
		if (logger.isLoggable(Level.FINE)) {
			String dummy = "";
			
			retVal.append("CPI=");
			retVal.append(Integer.toString(cpi)+";");
			retVal.append("EOV="+Long.toString(eov)+";");
			
			for (int i=0; i < car.length; i++) {
				dummy += convertToHexString(car[i]);
			}
			retVal.append("CAR="+dummy+";");
			
			dummy = "";
			for (int i=0; i < cha.length; i++) {
				dummy += convertToHexString(cha[i]);
			}
			retVal.append("CHA="+dummy+";");
			
			dummy = "";
			for (int i=0; i < chr.length; i++) {
				dummy += convertToHexString(chr[i]);
			}
			retVal.append("CHR="+dummy+";");
			
			dummy = "";
			for (int i=0; i < modulus.length; i++) {
				dummy += convertToHexString(modulus[i]);
			}
			retVal.append("MODULUS="+dummy+";");
			
			dummy = "";
			for (int i=0; i < exponent.length; i++) {
				dummy += convertToHexString(exponent[i]);
			}
			retVal.append("EXPONENT="+dummy+";");
		} else {
			retVal.append(super.toString());
		}

		return retVal.toString();
	}

	/**
	 * Liefert den Hexwert des ¾bergebenen Bytes.
	 * 
	 * @param value
	 *            Wert des Bytes.
	 * @return Hex-String.
	 */
	private static String convertToHexString(byte value) {

		char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		String retVal = "";
		// Masking before the shift keeps the index in 0..15 even for negative bytes. Example:
		// (byte)0xA5 gives "A" and then "5".
		retVal += hexChar[(value & 0xf0) >> 4];
		retVal += hexChar[value & 0x0f];
		return retVal;
	}

}
