package de.Ixsavio.Tools.Crypt.DSA.DSA72;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.Ixsavio.Tools.Crypt.DSA.PrivateKey;
import de.Ixsavio.Tools.Crypt.DSA.PublicKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigInteger;

import org.junit.Test;

public class DSA72Test {

	private static String readLine(File file) throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			return in.readLine();
		} finally {
			in.close();
		}
	}

	/** DSA72.main writes a fresh key pair; both files read back to one DSA key (q of 72 bits, y = g^x mod p). */
	@Test
	public void mainWritesKeyPairFiles() throws Exception {
		// DSA72.main writes to these fixed paths. They are deleted in finally, even when an
		// assertion fails.
		File privateFile = new File("c:\\private.key");
		File publicFile = new File("c:\\public.key");
		try {
			DSA72.main(new String[0]);
			PrivateKey privateKey = new PrivateKey(readLine(privateFile));
			PublicKey publicKey = new PublicKey(readLine(publicFile));

			assertEquals(72, publicKey.getQ().bitLength());
			// q must divide p - 1. The last check ties the private file's x to the public file's
			// y.
			assertEquals(BigInteger.ZERO, publicKey.getP().subtract(BigInteger.ONE).mod(publicKey.getQ()));
			assertEquals(publicKey.getP(), privateKey.getP());
			assertEquals(publicKey.getY(), privateKey.getG().modPow(privateKey.getX(), privateKey.getP()));
		} finally {
			privateFile.delete();
			publicFile.delete();
		}
	}

	/** The signature check refuses a signature that was not made with the key. */
	@Test
	public void foreignSignatureIsRefused() throws Exception {
		PublicKey publicKey = DSA72.generateDSAKey().getPublicKey();
		// The signature string was not produced from this freshly generated key, so the check has
		// to fail.
		assertFalse(DSA72.verifySignatureString(publicKey, "Werkstatt".getBytes(), "0123456789ABCDEFGHIJKLMNOPQRS"));
	}
}
