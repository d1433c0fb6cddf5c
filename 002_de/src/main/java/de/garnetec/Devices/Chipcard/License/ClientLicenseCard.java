/*
 * License card for the client type: it opens a reader the same way as its parent and then sets the
 * card type to 0x80.
 */
package de.garnetec.Devices.Chipcard.License;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;

public class ClientLicenseCard extends LicenseCard {

	private static final int CLIENT_LICENSE_CARD = 0x80;
	
	public void openReader(String readername) throws CardReaderInternalException, CardReaderException{
		
	    super.openReader(readername);
	    // Runs after the parent's open because setChipcard needs the handle that open stored.
	    cardLib.setChipcard(handle,CLIENT_LICENSE_CARD);
	}
}
