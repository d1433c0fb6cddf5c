package de.garnetec.KIPAS20.Devices.CalibrationEquipment.ATC750;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.CTC.CTCParsing;

public class ATC750Parsing extends CTCParsing {

    /**
     * Returns the type of the interface protocol.
     * @return Type of interface protocol.
     */
    @Override
	public int getSdsType() {
        // Marks the ATC750 protocol type; all other parsing comes from CTCParsing.
        return 0x02;
    }

}
