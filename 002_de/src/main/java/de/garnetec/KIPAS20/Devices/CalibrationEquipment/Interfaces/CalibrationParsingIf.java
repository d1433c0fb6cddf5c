package de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;

/**
 * This interface describes the functions needed to parse a stream
 * of data. The data to be parsed is relevant to the testdevice.
 * This class does not deal with communication issues, it concentrates 
 * only on the parsing issue.
 *
 */
public interface CalibrationParsingIf {
	/**
	 * Parses a stream of data.
	 * @param rawData The data to be parsed.
	 * @throws TestDeviceDataException Thrown if the raw data isn't supported
	 * by the testdevice.
	 */
	public void parseData(byte[] rawData) throws TestDeviceDataException;
	 
	/**
	 * Tells whether some data has been parsed and should be found 
	 * in a parsed form. Normally this is only true if some data has 
	 * been parsed and not cleared. Clearing needs to be done by a 
	 * special method - e.g. getData - depending on your implementation.
	 * @return true if there is some parsed data found.
	 */
	public boolean hasParsedData();
}
