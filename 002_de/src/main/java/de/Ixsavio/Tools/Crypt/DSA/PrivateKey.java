package de.Ixsavio.Tools.Crypt.DSA;

import java.math.BigInteger;

/**
 * Privater DSA-Schluessel (p, q, g, x). Die Textform ist eine Zeile
 * "p;q;g;x" mit hexadezimalen Zahlen, wie sie DSA72 in die Schluesseldatei schreibt.
 */
public class PrivateKey {

	private BigInteger p;
	private BigInteger q;
	private BigInteger g;
	private BigInteger x;

	public PrivateKey() {
	}

	public PrivateKey( String text ) {
		String[] parts = text.trim().split( ";" );
		p = new BigInteger( parts[0], 16 );
		q = new BigInteger( parts[1], 16 );
		g = new BigInteger( parts[2], 16 );
		x = new BigInteger( parts[3], 16 );
	}

	public BigInteger getP() {
		return p;
	}

	public void setP( BigInteger p ) {
		this.p = p;
	}

	public BigInteger getQ() {
		return q;
	}

	public void setQ( BigInteger q ) {
		this.q = q;
	}

	public BigInteger getG() {
		return g;
	}

	public void setG( BigInteger g ) {
		this.g = g;
	}

	public BigInteger getX() {
		return x;
	}

	public void setX( BigInteger x ) {
		this.x = x;
	}

	public String toString() {
		return p.toString( 16 ) + ";" + q.toString( 16 ) + ";" + g.toString( 16 ) + ";" + x.toString( 16 );
	}
}
