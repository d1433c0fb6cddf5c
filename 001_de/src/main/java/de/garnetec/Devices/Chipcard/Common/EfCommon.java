package de.garnetec.Devices.Chipcard.Common;

import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public abstract class EfCommon 
{
		

	protected int			fid=0;					//file identifier
	protected int			len=0;					//record length

	//identifiers
	protected static final int ID_FID=0;
	protected static final int ID_LEN=1;
	protected static final int ID_CHECKSUM=0xFD;
	protected static final int ID_LEN_CHECKSUM=0xFE;
	protected static final int ID_END=0xFF;
	
	/**
	 * Works out to 133, half of 256 plus 5.
	 */
	protected static final int DATALEN2 = 256/2+5;
	
	//functions
	public int getFid(){return fid;}
	public int getLen(){return len;}
	
	public abstract int parseData(byte[] data, int start) throws ParsingException;
	
	/**
	 * Strips trailing whitespace and NUL padding; text that is all padding becomes an empty
	 * string, and null text throws NullPointerException.
	 */
	protected String removeEndingWhitspaces(String text){
		//searching out the end of text, first char from behind has to be
		//non whitspace
		//null padding is also supposed to be handled as white space
		int rpos=text.length();
		while (rpos>0 && (Character.isWhitespace(text.charAt(rpos-1)) || (text.charAt(rpos-1)==(char) 0))){
			rpos--;
		}
		return text.substring(0,rpos);
	}
	
}
