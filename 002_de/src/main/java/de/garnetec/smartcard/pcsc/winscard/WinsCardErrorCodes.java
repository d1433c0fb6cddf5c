/*
 * Looks up a message for a PC/SC return code in a table and returns a fixed fallback text when no
 * entry matches.
 */
package de.garnetec.smartcard.pcsc.winscard;

import java.util.Hashtable;

class WinsCardErrorCodes {
	
	private Hashtable assignedMessage = new Hashtable();

	public WinsCardErrorCodes() {
		
	}
	
	public String getMessage(int errorCode) {
		
		// Keys are boxed Integer codes, so any stored key must also be an Integer for this lookup
		// to find it.
		String retVal = (String) assignedMessage.get(new Integer(errorCode));
		
		if (retVal == null) {
			retVal = "no specified error";
		}
		
		return retVal;
	}
	
}
