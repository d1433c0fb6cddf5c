/*
 * Contract for control-card data that parses from a byte array at an offset, takes raw data and
 * reports whether it holds parsed data.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Common.DriverCard;

import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public interface Annex1bControlCardIf extends CardDataInterface {

	public int parseData(byte[] data, int position) throws ParsingException;

	public void setData(byte[] data);

	public boolean hasParsedData();

}
