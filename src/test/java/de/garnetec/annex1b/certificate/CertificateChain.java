package de.garnetec.annex1b.certificate;

import de.garnetec.annex1b.ec.keys.PublicKeys;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Test data: a certificate chain and signatures as Annex 1B (Appendix 11) makes them, with RSA key pairs
 * of its own (1024 bits, drawn from a fixed seed: every run makes the same keys): a root key standing for
 * the ERCA test key, a member-state key certified by it, an equipment (VU or card) key certified by the
 * member state. The builders sign their data with the equipment key; the certificates verify only
 * while the root key stands in PublicKeys.PUBLIC_KEY_EC_TEST ({@link #putTestKey}).
 */
public class CertificateChain {

	/** key identifiers: ERCA test key; member state D (nation, "D  ", key serial, info, CA id); VU serial */
	private static final byte[] ROOT_KID = { (byte) 0xFD, 'E', 'C', ' ', 0, 'T', 'K', 1 },
			MEMBER_STATE_KID = { 0x0D, 'D', ' ', ' ', 1, (byte) 0xFF, (byte) 0xFF, 1 }, EQUIPMENT_SERIAL = { 0, 0, 0x12, 0x67, 3, 0x22, 1, 0x21 };

	/**
	 * All three pairs come in this order from one seeded stream. Reordering them, or drawing
	 * another key before them, changes every later key.
	 */
	private static final KeyPair ROOT, MEMBER_STATE, EQUIPMENT;

	/** the root key in the form of PublicKeys: key identifier, modulus, exponent */
	public static final byte[] ROOT_KEY;

	/** certificates (194 bytes): the member state's, signed with the root key; the equipment's, signed by the member state */
	public static final byte[] MEMBER_STATE_CERTIFICATE, EQUIPMENT_CERTIFICATE;

	static {
		try {
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			random.setSeed(13);
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024, random);
			ROOT = generator.generateKeyPair();
			MEMBER_STATE = generator.generateKeyPair();
			EQUIPMENT = generator.generateKeyPair();
			// The result is 144 bytes: 8 for the key identifier, 128 for the modulus, 8 for the
			// exponent.
			ROOT_KEY = concat(ROOT_KID, publicKey(ROOT));
			MEMBER_STATE_CERTIFICATE = certificate(ROOT, ROOT_KID, MEMBER_STATE, MEMBER_STATE_KID);
			EQUIPMENT_CERTIFICATE = certificate(MEMBER_STATE, MEMBER_STATE_KID, EQUIPMENT, EQUIPMENT_SERIAL);
		} catch (Exception ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	/** modulus (128 bytes) and exponent (8 bytes) */
	private static byte[] publicKey(KeyPair keyPair) {
		RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
		return concat(unsigned(key.getModulus(), 128), unsigned(key.getPublicExponent(), 8));
	}

	/**
	 * toByteArray may add a leading sign byte (129 bytes for a 1024-bit modulus). The low bytes
	 * are copied right-aligned and zero-padded, so exponent 65537 (01 00 01) becomes 00 00 00 00
	 * 00 01 00 01.
	 */
	private static byte[] unsigned(BigInteger value, int len) {
		byte[] bytes = value.toByteArray();
		byte[] retVal = new byte[len];
		int n = Math.min(len, bytes.length);
		System.arraycopy(bytes, bytes.length - n, retVal, len - n, n);
		return retVal;
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part, 0, part.length);
		return out.toByteArray();
	}

	/**
	 * C = CPI, CAR, CHA, EOV, CHR, modulus, exponent (164 bytes), split into Cr' (106) and Cn' (58);
	 * Sr = 6A || Cr' || SHA-1(C) || BC, signed with the issuer's private key (ISO/IEC 9796-2);
	 * the certificate is the signature, Cn' and the CAR.
	 */
	private static byte[] certificate(KeyPair issuer, byte[] car, KeyPair holder, byte[] chr) throws Exception {
		// The fields are 1 + 8 + 7 + 4 + 8 + 136 = 164 bytes.
		byte[] c = concat(new byte[] { 1 }, car, new byte[] { (byte) 0xFF, 'T', 'A', 'C', 'H', 'O', 0 },
				new byte[] { -1, -1, -1, -1 }, chr, publicKey(holder));
		// Sr is 1 + 106 + 20 + 1 = 128 bytes, the modulus length that NoPadding requires. The
		// leading 0x6A keeps it below a modulus whose top bit is set.
		byte[] sr = concat(new byte[] { 0x6A }, Arrays.copyOf(c, 106), MessageDigest.getInstance("SHA-1").digest(c),
				new byte[] { (byte) 0xBC });
		Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
		rsa.init(Cipher.ENCRYPT_MODE, issuer.getPrivate());
		// The certificate is 128 + 58 + 8 = 194 bytes.
		return concat(rsa.doFinal(sr), Arrays.copyOfRange(c, 106, c.length), car);
	}

	/** the data's signature with the equipment key: SHA-1, RSA with PKCS #1 v1.5 padding (128 bytes) */
	public static byte[] sign(byte[] data) {
		try {
			java.security.Signature signature = java.security.Signature.getInstance("SHA1withRSA");
			signature.initSign(EQUIPMENT.getPrivate());
			signature.update(data);
			return signature.sign();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** puts the key (as PublicKeys holds it) into PublicKeys.PUBLIC_KEY_EC_TEST; returns the key it held */
	public static byte[] putTestKey(byte[] key) {
		// The array is cloned before the overwrite, so the returned key keeps the old bytes.
		byte[] held = PublicKeys.PUBLIC_KEY_EC_TEST.clone();
		// This overwrites the shared array in place, from offset 0 for key.length bytes. Any bytes
		// after that are left unchanged.
		System.arraycopy(key, 0, PublicKeys.PUBLIC_KEY_EC_TEST, 0, key.length);
		return held;
	}
}
