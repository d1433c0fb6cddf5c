/*
 * Writes a workshop card image from CardFileBuilder to a temporary file, points the stubs.card
 * system property at it and reads the calibration file through WorkshopCard. readCalibration
 * drives the fixed sequence open reader, request card, read calibration, eject and close. A
 * listener collects each status text, so the order of these steps can be asserted. The second test
 * clears the property so that no card is present and expects the read to fail.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Workshop;

import static de.garnetec.Devices.Chipcard.CardFileBuilder.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The workshop card's calibration records read through CardLib.dll (the reader
 * stand-in, property stubs.card) the way WorkshopCardApplet reads them.
 */
public class WorkshopCardCalibrationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled by the listener in order of arrival. JUnit builds a new test instance for each test,
	 * so the list starts empty every time.
	 */
	private final List<String> states = new ArrayList<String>();

	private final StateListenerIf listener = new StateListenerIf() {
		public void statusArrived(StatusEvent status) {
			states.add(status.getStatusText());
		}
	};

	/**
	 * Uses the first terminal from getTermList. The nested finally blocks close the reader and
	 * unregister the listener even when a step throws, as in the empty-reader test.
	 */
	private WorkshopCard readCalibration(WorkshopCard card) throws Exception {
		card.registerStateListener(listener);
		try {
			card.openReader(card.getTermList()[0]);
			try {
				card.requestChipcard();
				card.readCalibration(false);
				card.ejectChipcard();
			} finally {
				card.closeReader();
			}
		} finally {
			card.unregisterStateListener(listener);
		}
		return card;
	}

	@Test
	public void calibrationRecordsOfTheWorkshopCardInTheReader() throws Exception {
		File image = folder.newFile("workshop.bin");
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(card(WORKSHOP));
		}
		// System properties are global to the JVM and this one is not cleared here. The
		// empty-reader test clears it itself, so the result does not depend on test order.
		System.setProperty("stubs.card", image.getPath());

		EfCalibration calibrations = readCalibration(new WorkshopCard()).getEfCalibration();

		assertEquals(1, calibrations.getNumberOfStoredCalibrations());
		CalibrationRecordIf record = calibrations.getCalibration()[0];
		assertEquals(VIN, record.getVin());
		assertEquals(VRN, record.getVrn());
		assertEquals(Integer.valueOf(CALIBRATION_PURPOSE), record.getCalibrationPurpose());
		// readCalibration must report READ_FILE twice, between REQUEST_CARD and EJECT_CARD.
		assertEquals(Arrays.asList("OPEN_READER", "REQUEST_CARD", "READ_FILE", "READ_FILE", "EJECT_CARD", "CLOSE_READER"),
				states);
	}

	@Test
	public void emptyReaderGivesNoCardError() throws Exception {
		// With no card image set, the exception must carry the message CARDLIB_ERR_TERM_NO_ICC;
		// any other exception type fails the test.
		System.clearProperty("stubs.card");
		try {
			readCalibration(new WorkshopCard());
			fail("calibration read from an empty reader");
		} catch (CardReaderException expected) {
			assertEquals("CARDLIB_ERR_TERM_NO_ICC", expected.getMessage());
		}
	}
}
