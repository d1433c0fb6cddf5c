/*
 * License card for the master type: it opens a reader the same way as its parent and then sets the
 * card type to 0x81.
 */
package de.garnetec.Devices.Chipcard.License;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderInternalException;

public class MasterLicenseCard extends LicenseCard {

	private static final int MASTER_LICENSE_CARD = 0x81;
	
	public void openReader(String readername) throws CardReaderInternalException, CardReaderException{
		super.openReader(readername);
		
		// Must follow super.openReader, which fills the handle passed here.
		cardLib.setChipcard(handle,MASTER_LICENSE_CARD);
	}
}
