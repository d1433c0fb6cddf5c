/*
 * Abstract base for application identification files; subclasses report the tachograph card type
 * as an int.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.garnetec.Devices.Chipcard.Common.EfCommon;

public abstract class EfApplicationIdentificationCommon extends EfCommon {

    public abstract int getTypeOfTachographCardId();
}
