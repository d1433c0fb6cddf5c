/*
 * Generates DSA keys with a 72-bit prime q and a 1024-bit prime p, and signs and verifies SHA
 * digests with them. generateDSAKey builds q first, then p with p ≡ 1 (mod 2q), then g from a
 * random h, and finally x and y = g^x mod p. The createSignature* methods hash their input to a
 * number m and produce a Signatur (r, s). The verifySignature* methods recompute a value from r,
 * s, m and the public key and compare it with r. generateKeys and main2 pass keys through fixed
 * files as each key's toString text.
 */
package de.Ixsavio.Tools.Crypt.DSA.DSA72;

import de.Ixsavio.Tools.Crypt.DSA.KeyPair;
import de.Ixsavio.Tools.Crypt.DSA.PrivateKey;
import de.Ixsavio.Tools.Crypt.DSA.PublicKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class DSA72 {
	
	/**
	 * Small odd primes that isPrim uses for cheap trial division before the probabilistic test; 2
	 * is absent because every candidate is forced odd.
	 */
	private static final BigInteger pDiff[] = { new BigInteger( "3" ), new BigInteger( "5" ),
		new BigInteger( "7" ), new BigInteger( "11" ), new BigInteger( "13" ),
		new BigInteger( "17" ), new BigInteger( "19" ), new BigInteger( "23" ) };

	public static void main( String[] args ) throws NoSuchAlgorithmException, IOException {
		generateKeys();
	}

	/**
	 * main2 reads back only the first line of each file this writes.
	 */
	public static void generateKeys() throws NoSuchAlgorithmException, IOException {
		PrivateKey privateKey = null;
		PublicKey publicKey = null;

		//Erstellt neuen Keyschl√ºssel
		KeyPair key = generateDSAKey();
		privateKey = key.getPrivateKey();
		publicKey = key.getPublicKey();

		//Speichert neuen (nicht sicheren/verschl√ºsselten) PrivatKey
		File k = new File( "c:\\private.key" );
		k.createNewFile();
		// Clears read and write for everybody, then grants them to the owner only, where the file
		// system supports it.
		k.setReadable( false, false );
		k.setWritable( false, false );
		k.setReadable( true, true );
		k.setWritable( true, true );
		FileWriter fout = new FileWriter( k );
		fout.write( privateKey.toString() );
		fout.close();

		//Speichert neuen (nicht sicheren/verschl√ºsselten aber notwengigen) PublicKey
		k = new File( "c:\\public.key" );
		fout = new FileWriter( k );
		fout.write( publicKey.toString() );
		fout.close();
		System.out.println( " Keys saved " );
	}

	public static void main2( String[] args ) throws NoSuchAlgorithmException, IOException {
		PrivateKey privateKey = null;
		PublicKey publicKey = null;
		Signatur sig = null;

		//Liest nicht sicheren/verschl√ºsselten PrivateKey ein
		File k = new File( "c:\\private.key" );
		BufferedReader rin = new BufferedReader( new FileReader( k ) );
		privateKey = new PrivateKey( rin.readLine() );
		rin.close();

		//Liest zu signierendes Dokument ein
		File f = new File( "c:\\user.txt" );
		FileInputStream fin = new FileInputStream( f );
		//Erstellt neue Signatur aus PrivateKey und Dokument
		String signatur = createSignatureString( privateKey, fin );
		System.out.println( signatur );

		//Liest PublicKey ein
		k = new File( "c:\\public.key" );
		rin = new BufferedReader( new FileReader( k ) );
		publicKey = new PublicKey( rin.readLine() );
		rin.close();

		//Ueberprueft Signatur mit Dokument und PublicKey
		fin = new FileInputStream( f );
		boolean bool = verifySignatureString( publicKey, fin, signatur );
		System.out.println( bool );
	}
	
	/**
	 * Uses m as given; nothing is hashed on this path, unlike the stream and byte-array overloads.
	 */
	public static boolean verifySignatureString( PublicKey key, BigInteger m, String signatur ) {
		return verifySignature( key, m, new Signatur( signatur ) );
	}

	public static boolean verifySignatureString( PublicKey key, InputStream in, String signature )
			throws IOException, NoSuchAlgorithmException {
		// "SHA" selects SHA-1, a 160-bit digest; signing must use the same algorithm name.
		MessageDigest md = MessageDigest.getInstance( "SHA" );
		int input;

		while ( ( input = in.read() ) != -1 )
			md.update( (byte) input );
		// The digest becomes a signed two's-complement BigInteger and may be negative; signing
		// converts it the same way and both sides use it only modulo q, so they agree.
		return verifySignature( key, new BigInteger( md.digest() ), new Signatur( signature ) );
	}

	public static boolean verifySignatureString( PublicKey key, byte[] in, String signature )
			throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance( "SHA" );
		md.update( in );
		return verifySignature( key, new BigInteger( md.digest() ), new Signatur( signature ) );
	}

	public static boolean verifySignature( PublicKey key, BigInteger m, Signatur sig ) {
		boolean ret = false;

		// w = s⁻¹ mod q; modInverse throws ArithmeticException when s has no inverse, for example
		// s = 0.
		BigInteger w = sig.getS().modInverse( key.getQ() );
		BigInteger u1 = m.multiply( w ).mod( key.getQ() );
		BigInteger u2 = sig.getR().multiply( w ).mod( key.getQ() );
		// v = ((g^u1 · y^u2) mod p) mod q; since y = g^x and u1 + x·u2 = w(m + x·r) = k (mod q), a
		// genuine signature gives g^k and so v equals r.
		BigInteger v = key.getG().modPow( u1, key.getP() ).multiply(
				key.getY().modPow( u2, key.getP() ) ).mod( key.getP() ).mod( key.getQ() );

		if ( v.compareTo( sig.getR() ) == 0 )
			ret = true;
		return ret;
	}

	public static String createSignatureString( PrivateKey key, BigInteger m ) {
		return createSignature( key, m ).toString();
	}
	
	public static String createSignatureString( PrivateKey key, InputStream in )
			throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance( "SHA" );
		int input;
		while ( ( input = in.read() ) != -1 ) {
			md.update( (byte) input );
		}
		return createSignature( key, new BigInteger( md.digest() ) ).toString();
	}

	public static String createSignatureString( PrivateKey key, byte[] in )
			throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance( "SHA" );
		md.update( in );
		return createSignature( key, new BigInteger( md.digest() ) ).toString();
	}

	public static Signatur createSignature( PrivateKey key, BigInteger m  ) {
		Signatur sig = new Signatur();
		BigInteger k;

		// Clearing byte 0 keeps k positive and setting the low bit makes it odd, so k lies in [1,
		// 2^72); it is redrawn until it is below g.
		do {
			// Nur kleine
			byte bb[] = new byte[10];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes( bb );
			bb[0] = 0;
			bb[9] |= 1;
			k = new BigInteger( bb );
		} while ( k.compareTo( key.getG() ) >= 0 );

		// r = (g^k mod p) mod q.
		sig.setR( key.getG().modPow( k, key.getP() ).mod( key.getQ() ) );
		// s = k⁻¹·(m + x·r) mod q; mod returns a value in [0, q), so a negative m still yields a
		// non-negative s.
		sig.setS( k.modInverse( key.getQ() ).multiply( m.add(key.getX().multiply( sig.getR() ) ) )
				.mod( key.getQ() ) );
		return sig;
	}

	/**
	 * Rejects multiples of 3 to 23 at once, then calls isProbablePrime with certainty 5, which
	 * bounds the chance of a composite passing by 2^-5.
	 */
	private static boolean isPrim( BigInteger q ) {
		boolean ret = true;
		for ( int i = 0; i < pDiff.length && ret; i++ )
			if ( q.mod( pDiff[i] ).compareTo( BigInteger.ZERO ) == 0 ) {
				ret = false;
			}
		if ( ret && !q.isProbablePrime( 5 ) )
			ret = false;
		return ret;
	}
	
	public static KeyPair generateDSAKey() {
		// Indices into the key array.
		final int _P = 0;
		final int _Q = 1;
		final int _G = 2;
		final int _X = 3;
		final int _Y = 4;
		KeyPair ret = new KeyPair();
		BigInteger key[] = new BigInteger[5];

		// Draws q, which is exactly 72 bits and odd, until isPrim accepts it.
		do {
			// Nur kleine
			byte bb[] = new byte[10];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes( bb );
			bb[0] = 0;//Um Bin√§re Daten als postives Felder anzugeben
			bb[1] |= 0x80;//setzt das erste freie Bit auf 1, damit BitLaenge = 72
			bb[9] |= 1;// Setzt niederwertigsten Bit auf 1, d.h. Zahl ist Unger
			key[_Q] = new BigInteger( bb );
		} while ( !isPrim( key[_Q] ) );

		BigInteger p1;
		// Repeats until the adjusted p passes isPrim; the divisibility test always holds after the
		// adjustment.
		do {
			byte bb[] = new byte[129];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes( bb );
			bb[0] = 0;//Um Bin√§re Daten als postives Felder anzugeben
			bb[1] |= 0x80;//setzt das erste freie Bit auf 1, damit BitLaenge = 1024
			bb[128] |= 1;// Setzt niederwertigsten Bit auf 1, d.h. Zahl ist Unger
			key[_P] = new BigInteger( bb );
			// c = p mod 2q, and subtracting c − 1 leaves p ≡ 1 (mod 2q), so p − 1 is a multiple of
			// q and p stays odd; with 2q = 10, p = 37 gives c = 7 and p = 31.
			BigInteger c = key[_P].mod( key[_Q].multiply( new BigInteger( "2" ) ) );
			key[_P] = key[_P].subtract( c.subtract( BigInteger.ONE ) );
			p1 = key[_P].subtract( BigInteger.ONE );
		} while ( !( p1.mod( key[_Q] ).compareTo( BigInteger.ZERO ) == 0 && isPrim( key[_P] ) ) );

		while ( true ) {
			byte bb[] = new byte[129];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes( bb );
			bb[0] = 0;//Um Bin√§re Daten als postives Felder anzugeben
			bb[1] |= 0x80;//setzt das erste freie Bit auf 1, damit BitLaenge = 1024
			BigInteger h = new BigInteger( bb );
			// Only candidates with h ≥ p − 1 are used; g = h^((p−1)/q) mod p, and the results 0
			// and 1 are rejected.
			if ( h.compareTo( p1 ) >= 0 ) {
				key[_G] = h.modPow( p1.divide( key[_Q] ), key[_P] );
				if ( key[_G].compareTo( BigInteger.ONE ) > 0 )
					break;
			}
		}

		// Draws x, which is odd, positive and below 2^72, until x < q.
		do {
			// Nur kleine
			byte bb[] = new byte[10];
			SecureRandom sr = new SecureRandom();
			sr.nextBytes( bb );
			bb[0] = 0;
			bb[9] |= 1;
			key[_X] = new BigInteger( bb );
		} while ( key[_X].compareTo( key[_Q] ) >= 0 );

		key[_Y] = key[_G].modPow( key[_X], key[_P] );

		// p, q and g go to both keys; only the private key gets x and only the public key gets y.
		PrivateKey privateKey = new PrivateKey();
		PublicKey publicKey = new PublicKey();
		privateKey.setP( key[_P] );
		privateKey.setQ( key[_Q] );
		privateKey.setG( key[_G] );
		privateKey.setX( key[_X] );
		publicKey.setP( key[_P] );
		publicKey.setQ( key[_Q] );
		publicKey.setG( key[_G] );
		publicKey.setY( key[_Y] );
		ret.setPrivateKey( privateKey );
		ret.setPublicKey( publicKey );
		return ret;
	}

}
