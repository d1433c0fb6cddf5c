/*
 * Holds a signature pair (r, s) and converts it to and from an 18-byte layout and a base-32 text.
 * The layout stores r in bytes 0–8 and s in bytes 9–17, each least significant byte first; both
 * fit because they come from arithmetic modulo the 72-bit q. toString and getSignaturByteArray
 * write this layout, and the String and byte[] constructors read it back. The text packs bits
 * least significant first, five per character, using 0–9 and A–V.
 */
package de.Ixsavio.Tools.Crypt.DSA.DSA72;

import java.math.BigInteger;

public class Signatur {

	// Base32-Alphabet fuer die Textdarstellung der Signatur
	private static final char[] x32 = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
			'T', 'U', 'V' };
	/**
	 * Zero until a setter or constructor assigns it.
	 */
	private BigInteger r = BigInteger.ZERO;
	private BigInteger s = BigInteger.ZERO;

	public Signatur() {
	}
	
	/**
	 * Expects at least 18 bytes in that layout; each half is reversed into a 10-byte big-endian
	 * array whose leading zero byte keeps the value non-negative.
	 */
	public Signatur( byte[] array ){
		byte s0[] = new byte[10];
		byte s1[] = new byte[10];
		for (int i = 0; i < 9; i++){
			s0[i+1] = array[8-i];
		}
		for (int i = 0; i < 9; i++){
			s1[i+1] = array[17-i];
		}
		
		r = new BigInteger(s0);
		s = new BigInteger(s1);
	}

	public Signatur( String text ) {
		// Upper-casing makes lower-case text decode the same as upper-case.
		text = text.toUpperCase();
		// 29 characters give 145 bits, which fill 18 bytes with one bit left over; longer text
		// would index past this array.
		byte[] bb = new byte[18];
		for ( int i = 0; i < 18; i++ )
			bb[i] = 0;

		int buffer = 0;
		int bitCount = 0;
		int pos = 0;
		int temp = 0;

		for ( int i = 0; i < text.length(); i++ ) {
			char c = text.charAt( i );
			System.out.print( c );
			// Digits map to 0–9 and letters to 10 upward; 'W' would give 32, which the mask below
			// turns into 0.
			if ( c >= '0' && c <= '9' )
				temp = c - '0';
			else if ( c >= 'A' && c <= 'W' )
				temp = ( c - 'A' + 10 );
			temp &= 31;
			// Each new 5-bit group sits above the bits already buffered, and a full byte is taken
			// from the low end whenever at least 8 bits are held.
			temp = temp << bitCount;
			buffer = buffer | temp;
			bitCount = bitCount + 5;
			if ( bitCount >= 8 ) {
				temp = ( buffer & 255 );
				bb[pos] = (byte) temp;
				pos++;
				buffer = buffer >> 8;
				bitCount -= 8;
			}
		}
		System.out.println();

		// Reorders the bytes the same way as the byte[] constructor.
		byte s0[] = new byte[10];
		byte s1[] = new byte[10];
		for ( int i = 0; i < 9; i++ ) {
			s0[i + 1] = bb[8 - i];
		}
		for ( int i = 0; i < 9; i++ ) {
			s1[i + 1] = bb[17 - i];
		}

		r = new BigInteger( s0 );
		s = new BigInteger( s1 );
	}

	public BigInteger getR() {
		return r;
	}

	public void setR( BigInteger r ) {
		this.r = r;
	}

	public BigInteger getS() {
		return s;
	}

	public void setS( BigInteger s ) {
		this.s = s;
	}

	/**
	 * 18 bytes are 144 bits, which make 28 full characters plus one for the last 4 bits, so 29 in
	 * all.
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();

		byte[] signatur = new byte[18];
		byte[] s0 = r.toByteArray();
		byte[] s1 = s.toByteArray();

		for ( int i = 0; i < 18; i++ )
			signatur[i] = 0;

		// toByteArray is big-endian and may start with a zero sign byte; reversing it puts the low
		// byte at index 0, and a 10-byte r writes its sign byte at index 9, which s then
		// overwrites.
		if ( s0.length <= 10 )
			for ( int i = 0; i < s0.length; i++ )
				signatur[(s0.length - 1) - i] = s0[i];
		else
			for ( int i = 0; i < 9; i++ )
				signatur[9 - i] = s0[i+(s0.length-9)];

		// s fills indices 9–17 the same way; when it is longer than 9 bytes, only the last 9 are
		// kept.
		if ( s1.length <= 9 )
			for ( int i = 0; i < s1.length; i++ )
				signatur[(s1.length - 1) - i + 9] = s1[i];
		else
			for ( int i = 0; i < 9; i++ )
				signatur[8 - i + 9] = s1[i+(s1.length-9)];

		int buffer = 0;
		int bitCount = 0;
		int temp = 0;

		int posCount=0;
		// Each byte is placed above the leftover bits and then 5-bit groups are emitted from the
		// bottom; adding 8 bits always leaves at least 8, so the inner loop runs at least once.
		do {
			temp = (int)signatur[posCount];
			posCount++;
			temp=(temp&255)<<bitCount;
			bitCount=bitCount+8;
			buffer=buffer|temp;
			do{
				temp =(buffer&31);
				bitCount=bitCount-5;
				ret.append(x32[temp]);
				buffer=buffer>>5;
			}while(bitCount>=5);
		}while(posCount<signatur.length);

		// Emits the final partial group, which is 4 bits for 18 bytes.
		if ( bitCount != 0 )
			ret.append( x32[buffer] );

		return ret.toString();
	}
	
	/**
	 * Returns the same 18-byte layout as toString, without the text encoding; the byte[]
	 * constructor reads it back.
	 */
	public byte[] getSignaturByteArray(){
		byte[] signatur = new byte[18];
		byte[] s0 = r.toByteArray();
		byte[] s1 = s.toByteArray();

		for ( int i = 0; i < 18; i++ )
			signatur[i] = 0;

		if ( s0.length <= 10 )
			for ( int i = 0; i < s0.length; i++ )
				signatur[(s0.length - 1) - i] = s0[i];
		else
			for ( int i = 0; i < 9; i++ )
				signatur[8 - i] = s0[i+(s0.length-9)];

		if ( s1.length <= 9 )
			for ( int i = 0; i < s1.length; i++ )
				signatur[(s1.length - 1) - i + 9] = s1[i];
		else
			for ( int i = 0; i < 9; i++ )
				signatur[8 - i + 9] = s1[i+(s1.length-9)];
		
		return signatur;
	}
	
	/**
	 * The output length is floor(5·length/8), so 29 characters give 18 bytes; unlike the String
	 * constructor, this does not upper-case.
	 */
	public static byte[] toByteArray( String text ) {
		byte[] ret = new byte[(text.length()*5)/8];
		int buffer = 0;
		int bitCount = 0;
		int pos = 0;
		int temp = 0;

		for ( int i = 0; i < text.length(); i++ ) {
			char c = text.charAt( i );
			if ( c >= '0' && c <= '9' )
				temp = c - '0';
			else if ( c >= 'A' && c <= 'W' )
				temp = ( c - 'A' + 10 );
			temp &= 31;
			temp = temp << bitCount;
			buffer = buffer | temp;
			bitCount = bitCount + 5;
			if ( bitCount >= 8 ) {
				temp = ( buffer & 255 );
				ret[pos] = (byte) temp;
				pos++;
				buffer = buffer >> 8;
				bitCount -= 8;
			}
		}
		return ret;
	}
	
	/**
	 * Encodes any array the same way as toString; an empty array throws because the loop reads
	 * index 0 before any check.
	 */
	public static String toString(byte[] array){
		StringBuffer ret = new StringBuffer();
		int buffer = 0;
		int bitCount = 0;
		int temp = 0;

		int posCount=0;
		do {
			temp = (int)array[posCount];
			posCount++;
			temp=(temp&255)<<bitCount;
			bitCount=bitCount+8;
			buffer=buffer|temp;
			do{
				temp =(buffer&31);
				bitCount=bitCount-5;
				ret.append(x32[temp]);
				buffer=buffer>>5;
			}while(bitCount>=5);
		}while(posCount<array.length);

		if ( bitCount != 0 )
			ret.append( x32[buffer] );
		return ret.toString();
	}
	
}
