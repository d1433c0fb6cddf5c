/*
 * Shared base for tachograph download blocks. Subclasses implement parseData, fill blockData with
 * the block's raw bytes, set dataParsed, and may copy a 128-byte signature into the preallocated
 * signature array.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Common;

import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public abstract class CommonBlockData 
{
	
	protected static final int ID_SID      = 0;
	protected static final int ID_TREP     = 1;
	
	/**
	 * Stays zero-filled unless a subclass copies a signature into it.
	 */
	protected byte signature[] = new byte[128];
	protected boolean dataParsed = false;
	protected byte blockData[] = new byte[ 0 ];
	
	public boolean hasParsedData()
	{
		return dataParsed;
	}
	
	public byte[] getData(){
		return blockData;
	}
	
	/**
	 * Parses the block starting at its SID and returns the position after the block.
	 */
	public abstract int parseData(byte[] data, int start) throws ParsingException;
	
	/**
	 * Strips trailing whitespace and NUL characters, so "AB \0\0" becomes "AB" and an all-blank
	 * string becomes empty.
	 */
	protected String removeEndingWhitspaces( String text ){
		
		int i = text.length();
		
		while( i > 0 ){
			if( Character.isWhitespace( text.charAt( i - 1 ) ) || ( text.charAt( i - 1 ) == '\0' ) )
				i--;
			else
				break;
		}
		
		return text.substring(0,i);
	}

	public byte[] getSignature() {
		return signature;
	}	
	
}
