/*
 * Maps PC/SC terminal error codes and ISO 7816-4 card status words to English messages. The table
 * is filled once in the constructor, and getMessage looks codes up in it, falling back to a fixed
 * text for codes not listed.
 */
package de.garnetec.smartcard.pcsc.starcos;

import java.util.Hashtable;

class StarcosErrorCodes {
	
	/**
	 * Keys are boxed 32-bit codes. Terminal codes such as 0x80100009 are negative as an int, so
	 * callers must pass the same 32-bit value.
	 */
	private Hashtable assignedMessage = new Hashtable();

	public StarcosErrorCodes() {
		
		// card terminal (PC/SC)
		assignedMessage.put(new Integer(0x80100009), "unknown card terminal");
		assignedMessage.put(new Integer(0x8010000A), "time out");
		assignedMessage.put(new Integer(0x8010000C), "no card in the card terminal");
		// status words of the card (ISO 7816-4)
		assignedMessage.put(new Integer(0x6281), "part of returned data may be corrupted");
		assignedMessage.put(new Integer(0x6282), "end of file reached before reading Le bytes");
		assignedMessage.put(new Integer(0x6700), "wrong length");
		assignedMessage.put(new Integer(0x6982), "security status not satisfied");
		assignedMessage.put(new Integer(0x6985), "conditions of use not satisfied");
		assignedMessage.put(new Integer(0x6986), "command not allowed (no current EF)");
		assignedMessage.put(new Integer(0x6A82), "file not found");
		assignedMessage.put(new Integer(0x6A86), "incorrect parameters P1-P2");
		assignedMessage.put(new Integer(0x6B00), "wrong parameters (offset outside the EF)");
		assignedMessage.put(new Integer(0x6D00), "instruction code not supported or invalid");
		assignedMessage.put(new Integer(0x6E00), "class not supported");
	}
	
	public String getMessage(int errorCode) {
		
		// Integer keys compare by value, so a new box finds the stored entry.
		String retVal = (String) assignedMessage.get(new Integer(errorCode));
		
		if (retVal == null) {
			// Any code not in the table gets this fixed text instead of null.
			retVal = "no specified error";
		}
		
		return retVal;
	}
	
}
