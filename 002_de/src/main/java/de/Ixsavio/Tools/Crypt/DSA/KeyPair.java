/*
 * Holds a DSA private key and its public key as one pair; both fields start null and are only set
 * and read through the plain accessors.
 */
package de.Ixsavio.Tools.Crypt.DSA;

/**
 * Zusammengehoeriges DSA-Schluesselpaar, wie es DSA72.generateDSAKey() erzeugt.
 */
public class KeyPair {

	private PrivateKey privateKey;
	private PublicKey publicKey;

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey( PrivateKey privateKey ) {
		this.privateKey = privateKey;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public void setPublicKey( PublicKey publicKey ) {
		this.publicKey = publicKey;
	}
}
