package de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile;

import de.garnetec.Devices.Chipcard.Common.EfCommon;

/**
 * Transparent file containing identification elementary data (card identification and card holder identification).
 */
public abstract class EfIdentificationCommon extends EfCommon
{

}
