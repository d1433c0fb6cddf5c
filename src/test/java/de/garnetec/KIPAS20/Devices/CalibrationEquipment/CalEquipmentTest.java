package de.garnetec.KIPAS20.Devices.CalibrationEquipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.SerialDeviceIfSpec;

import org.junit.Test;

/** Job F (calibration equipment): reading an ATC 740 over a serial port that is not there. */
public class CalEquipmentTest {

	@Test
	public void readingWithoutPortReportsComportNotFound() throws Exception {
		CalEquipment atc = CalEquipment.createInstance(CalEquipment.DEV_ATC740, CalEquipment.DEV_ATC_LANG_DE,
				new SerialDeviceIfSpec("ATC", "ATC 740", "COM1", "9600", "8", "NONE", "1", "HARDWARE"));
		try {
			atc.readData();
			fail("read without a port");
		} catch (TestDeviceException ex) {
			assertEquals("COMPORT_NOT_FOUND", ex.getMessage());
		}
	}
}
