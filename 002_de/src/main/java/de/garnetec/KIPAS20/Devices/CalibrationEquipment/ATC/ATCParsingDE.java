/*
 * Parser that ATC uses for language code "DE" and for any unrecognised code; it inherits all of
 * its behaviour from ParsingLangAbstract.
 */
package de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationParsingIf;

public class ATCParsingDE  extends ParsingLangAbstract implements CalibrationRecordIf, CalibrationParsingIf
{
	// alles schon in der Superklasse ParsingLangAbstract definiert
}
