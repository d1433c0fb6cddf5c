package de.Ixsavio.Tools.Chipcard.PCSC;

import com.dravivel.xFunction.Callback;

public class MemoryAllocator extends Callback {

	/**
	 *  Diese Funktion alloziert Speicher fuer den char-Puffer. 
	 *  
	 * @param iLen
	 * @return buffer
	 */
	public char[] memAlloc(int iLen){
		// Returns a fresh zero-filled buffer of iLen chars; a negative iLen throws
		// NegativeArraySizeException.
		return new char[iLen];
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dravivel.xFunction.Callback#defineSignature()
	 */
	public String defineSignature() {
		return "int memAlloc(int, char*)";
	}
}
