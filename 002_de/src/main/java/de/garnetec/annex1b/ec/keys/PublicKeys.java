package de.garnetec.annex1b.ec.keys;

/**
 * Public keys of the European Root Certification Authority (ERCA) in the format
 * of EC_PK.bin: key identifier (8 bytes), modulus (128 bytes), exponent (8 bytes).
 */
public class PublicKeys {

	/** ERCA public key, KID FD 45 43 20 00 FF FF 01 (published EC_PK.bin, SHA-1 7aa6118b...) */
	public static final byte[] PUBLIC_KEY_EC_ARMED = fromHex(
		"fd45432000ffff01"
		+ "e980763a444a95250a958782d1d54acfc323d25f3946b816e92fcf9d32b42a26"
		+ "13d1a363b4e43532a026686329c89663ccc001f7278206b6ab65ad2871848a68"
		+ "0f6a57d8fda1d782c9b5812903ea5b66e2a9be1d85bdd0fdae76a46088d71a61"
		+ "76b1f6a98419100424dc56d0846aa3c84390d3517a0f1192dedff740924cdba7"
		+ "0000000000010001");

	/**
	 * ERCA test key, KID FD 45 43 20 00 54 4B 01. Its modulus is not at hand:
	 * the modulus is left empty, so certificates of the test chain do not verify.
	 */
	public static final byte[] PUBLIC_KEY_EC_TEST = fromHex(
		"fd45432000544b01" + new String(new char[256]).replace('\0', '0') + "0000000000010001");

	private static byte[] fromHex(String hex) {
		byte[] retVal = new byte[hex.length() / 2];
		for (int i = 0; i < retVal.length; i++) {
			retVal[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return retVal;
	}
}
