/*
 * Picks the card-data class for a card image file. It reads the file once as driver-card data and
 * inspects the application identification bytes. It then builds a new object of the matching type
 * for the same filename and drops the probe object.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common;

import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.CompanyCardData;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.ControlCardData;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.DriverCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.WorkshopCardData;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;

public class CardFactory {

	/**
	 * The private constructor means the class is used only through the static getInstance.
	 */
	private CardFactory() {
	}

	public final static CardDataInterface getInstance(String filename)
		throws CommonChipcardException {
		
		CardDataInterface c = null;
		byte data[];
		
		DriverCardData d = new DriverCardData(filename);
		d.readDataFromFile(false);
		data = d.getDataEfApplicationIdentification();
		if (data.length >= 6) {
			// The sixth byte selects the type, e.g. 3 yields ControlCardData. Any other value,
			// including negative byte values, falls back to DriverCardData.
			switch (data[5]) {
				case 1:
					c = new DriverCardData(filename);
					break;
				case 2:
					c = new WorkshopCardData(filename);
					break;
				case 3:
					c = new ControlCardData(filename);
					break;
				case 4:
					c = new CompanyCardData(filename);
					break;
				default:
					c = new DriverCardData(filename);
					break;
			}
		} else {
			// Fewer than six bytes cannot hold the type byte, so driver-card data is used and a
			// notice is printed to standard output.
			System.out.println("Cardtype not known! Using driver card type for filename " + filename);
			c = new DriverCardData(filename);
		}
		return c;
	}
}
