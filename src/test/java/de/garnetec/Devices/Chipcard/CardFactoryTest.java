/*
 * Checks that CardFactory.getInstance recognises files of four card types built by
 * CardFileBuilder.card and returns the matching CardDataInterface class, and that the parsed
 * elementary files give back the values the builder wrote. Every test goes through read, which
 * writes the bytes to a temporary file, asks the factory for a card object by path and then calls
 * readDataFromFile, the order the helper keeps. The last test cuts a driver card short and expects
 * a CommonChipcardException from that path.
 */
package de.garnetec.Devices.Chipcard;

import static de.garnetec.Devices.Chipcard.CardFileBuilder.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.garnetec.Devices.Annex1bCommon.CalibrationRecordIf;
import de.garnetec.Devices.Annex1bCommon.CountrySpecificFileNames;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CardFactory;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.DataRecords.CardActivityDailyRecord;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfCalibration;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardEventFaultRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.Interfaces.CardVehicleRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.CompanyCardData;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfRecords.CompanyActivityRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.ControlCardData;
import de.garnetec.Devices.Chipcard.Annex1b.ControllCard.EfRecords.ControlActivityRecordIf;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.DriverCardData;
import de.garnetec.Devices.Chipcard.Annex1b.DriverCard.ElementaryFile.EfIdentificationDriver;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfIdentificationWorkshop;
import de.garnetec.Devices.Chipcard.Annex1b.Workshop.WorkshopCardData;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CardFactory.getInstance(file) recognises a card file and gives back its data. */
public class CardFactoryTest {

	/**
	 * Each test gets a fresh folder that is deleted afterwards, so card files written by read
	 * never meet across tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** writes the bytes to a file and reads it as the callers of CardFactory do */
	private CardDataInterface read(byte[] bytes) throws Exception {
		// newFile creates a new, uniquely named empty file in the rule's folder, so several calls
		// in one test never overwrite each other.
		File file = folder.newFile();
		// The try-with-resources closes the stream before the factory opens the path, so all bytes
		// are on disk when they are read.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		// The factory is given only the path; the instanceof checks in the tests show which class
		// it chose for each card type.
		CardDataInterface card = CardFactory.getInstance(file.getPath());
		// Values are asserted only after this call; any CommonChipcardException from getInstance
		// or from here leaves the helper unchanged, which the truncated-file test relies on.
		card.readDataFromFile();
		return card;
	}

	@Test
	public void driverCardGivesBackHolderVehicleActivityAndEvent() throws Exception {
		CardDataInterface card = read(card(DRIVER));
		assertTrue(card instanceof DriverCardData);
		// The DRIVER constant that selected the card type in the builder is read back from the
		// application identification.
		assertEquals(DRIVER, card.getEfApplicationIdentification().getTypeOfTachographCardId());
		EfIdentificationDriver id = card.getEfIdentificationDriver();
		assertEquals(SURNAME, id.getCardHolderSureName(true));
		assertEquals(FIRST_NAME, id.getCardHolderFirstName());
		assertEquals(CARD_NUMBER, id.getCardNumber());

		CardVehicleRecordIf vehicle = card.getEfVehicleUsed().getCardVehicleRecords()[0];
		assertEquals(VRN, vehicle.getVehicleRegistrationNumber().trim());
		// Only the driven distance is compared, as end minus begin on both sides.
		assertEquals(ODOMETER_END - ODOMETER_BEGIN, vehicle.getVehicleOdometerEnd() - vehicle.getVehicleOdometerBegin());
		// the unused, zero-filled records make no month of their own
		assertEquals(1, card.getEfVehicleUsed().getActivitiyMonthGroups().size());

		// the newest of the two day records in the ring buffer
		CardActivityDailyRecord day = card.getEfDriverActivityData().getActivitieFrom(DAY + 86400);
		ActivityChangeInfoIf[] changes = day.getActivityChangeInfo();
		// The day record holds as many activity changes as the builder's CHANGES array.
		assertEquals(CHANGES.length, changes.length);
		assertEquals(3, changes[1].getActivity());
		assertEquals(480, changes[1].getTimeOfChange());
		// Both day records of the ring buffer are returned, not only the one asked for above.
		assertEquals(2, card.getEfDriverActivityData().getAllActivityDailyRecords().length);

		CardEventFaultRecordIf event = card.getEfEventsData().getCardEventData()[0];
		assertEquals(EVENT_TYPE, event.getEventFaultType());
		// 28800 seconds is eight hours, so the event begins at 08:00 of DAY.
		assertEquals(DAY + 28800, event.getEventFaultBeginTime());
	}

	@Test
	public void workshopCardGivesBackWorkshopAndCalibrationRecord() throws Exception {
		CardDataInterface card = read(card(WORKSHOP));
		assertTrue(card instanceof WorkshopCardData);
		EfIdentificationWorkshop id = card.getEfIdentificationWorkshop();
		assertEquals(WORKSHOP_NAME, id.getWorkshopName().trim());
		// Compared after trim, so trailing spaces in the stored field do not count.
		assertEquals(SURNAME, id.getCardHolderSureName().trim());

		EfCalibration calibrations = card.getEfCalibration();
		assertEquals(1, calibrations.getNumberOfStoredCalibrations());
		CalibrationRecordIf record = calibrations.getCalibration()[0];
		assertEquals(VIN, record.getVin());
		assertEquals(VRN, record.getVrn());
		// Integer.valueOf boxes the expected value: with a plain int against the Integer getter,
		// assertEquals(long, long) and assertEquals(Object, Object) would both apply and the call
		// would not compile.
		assertEquals(Integer.valueOf(CALIBRATION_PURPOSE), record.getCalibrationPurpose());
		assertEquals(Integer.valueOf(3200), record.getL());
		// a workshop card holds two specific condition records
		assertEquals(2, card.getEfSpecificConditions().getCardSpecificRecords().length);
		// the workshop card's own record counts (Application_Identification) frame the driver-card EFs
		assertEquals(3 * 6, card.getEfEventsData().getCardEventData().length);
		// The workshop card's activity data, read with its own record counts, still yields the
		// second change at 480, the same value the driver card gives.
		assertEquals(480, card.getEfDriverActivityData().getActivitieFrom(DAY).getActivityChangeInfo()[1].getTimeOfChange());
		// the European file name holds the holder's initial, surname and card number
		assertEquals("C_20240305_1200_M_" + SURNAME + "_" + CARD_NUMBER + ".DDD",
				new CountrySpecificFileNames().getEuropeanCardFilename("20240305_1200", card).toString());
	}

	@Test
	public void controlCardGivesBackControlActivity() throws Exception {
		CardDataInterface card = read(card(CONTROL));
		assertTrue(card instanceof ControlCardData);
		// the signature block of EF Controller_Activity_Data (050C) is kept as its hash
		byte[] hash = ((ControlCardData) card).getHashEfControlerActivity();
		// The first two bytes are joined big-endian; masking with 0xFF stops Java's signed bytes
		// from spreading a sign bit, so 0x05 and 0x0C give 0x050C.
		assertEquals(0x050C, (hash[0] & 0xFF) << 8 | hash[1] & 0xFF);
		ControlActivityRecordIf[] records = card.getEfControlerActivityData().getAllControlerActivityRecords();
		// The array has 230 entries; the record written by the builder is found at the end of it.
		assertEquals(230, records.length);
		// records are sorted by control time: the written one is the newest
		ControlActivityRecordIf control = records[records.length - 1];
		// 36000 seconds is ten hours after DAY.
		assertEquals(DAY + 36000, control.getControlActivityTime());
		assertEquals(CONTROLLED_CARD, control.getCardNumber());
		assertEquals(VRN, control.getVrn());
	}

	@Test
	public void companyCardGivesBackCompanyActivity() throws Exception {
		CardDataInterface card = read(card(COMPANY));
		assertTrue(card instanceof CompanyCardData);
		CompanyActivityRecordIf[] records = card.getEfCompanyActivityData().getAllCompanyerActivityRecords();
		CompanyActivityRecordIf activity = records[records.length - 1];
		assertEquals(DAY + 36000, activity.getCompanyActivityTime());
		assertEquals(CONTROLLED_CARD, activity.getCardNumber());
		// The download period of the company activity ends at DAY itself.
		assertEquals(DAY, activity.getDownloadPeriodEnd());
	}

	@Test
	public void truncatedCardFileIsRefused() throws Exception {
		byte[] bytes = card(DRIVER);
		try {
			// 200 bytes are cut from the end; fail is reached only if the shortened file parses,
			// and any exception type other than CommonChipcardException fails the test by escaping
			// the catch.
			read(Arrays.copyOf(bytes, bytes.length - 200));
			fail("truncated card file parsed");
		} catch (CommonChipcardException expected) {
		}
	}
}
