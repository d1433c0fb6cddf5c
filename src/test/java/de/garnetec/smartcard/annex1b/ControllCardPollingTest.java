package de.garnetec.smartcard.annex1b;

import static de.garnetec.Devices.Chipcard.CardFileBuilder.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garnetec.Devices.Chipcard.Annex1b.Common.CardFactory;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A driver card in the card reader (the reader stand-in, property stubs.card) is read by
 * ControllCardPolling over winscard.dll and Stm4xw32.dll and written as a card file into the
 * archive, which CardFactory parses back to the card's data.
 */
public class ControllCardPollingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** the archive's files after the polling has read the card image; the files it informs of are added to informed */
	private File[] polled(byte[] card, final List<String> informed) throws Exception {
		// newFile and newFolder throw if the name already exists, so polled can run only once per
		// test.
		File image = folder.newFile("driver.bin");
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(card);
		}
		// The reader takes the image named by stubs.card, so this must be set before the polling
		// thread starts.
		System.setProperty("stubs.card", image.getPath());
		File archive = folder.newFolder("archive");

		ControllCardPolling polling = new ControllCardPolling(archive.getPath());
		polling.addInformer(new DownloadInformer() {
			public void newDownloadAvailable(String filename) {
				informed.add(filename);
			}
		});
		Thread thread = new Thread(polling);
		thread.start();
		// At most 60 s, so a card that is never read fails the asserts instead of hanging the
		// test.
		long end = System.currentTimeMillis() + 60000;
		while ((archive.list().length == 0 || polling.isReading()) && System.currentTimeMillis() < end)
			Thread.sleep(100);
		polling.stop();
		thread.join(10000);
		return archive.listFiles();
	}

	@Test
	public void driverCardInTheReaderIsWrittenAsCardFileIntoTheArchive() throws Exception {
		File[] files = polled(card(DRIVER), new ArrayList<String>());
		assertEquals(1, files.length);
		// The digit groups change between runs, so only their length is fixed.
		assertTrue(files[0].getName(), files[0].getName().matches("C_\\d{8}_\\d{4}_MMustermann_DF000000123456\\.ddd"));
		CardDataInterface card = CardFactory.getInstance(files[0].getPath());
		card.readDataFromFile();
		assertEquals(SURNAME, card.getEfIdentificationDriver().getCardHolderSureName(true));
		assertEquals(CARD_NUMBER, card.getEfIdentificationDriver().getCardNumber());
		assertEquals(VRN, card.getEfVehicleUsed().getCardVehicleRecords()[0].getVehicleRegistrationNumber().trim());
		assertEquals(2, card.getEfDriverActivityData().getAllActivityDailyRecords().length);
		assertEquals(EVENT_TYPE, card.getEfEventsData().getCardEventData()[0].getEventFaultType());
	}

	@Test
	public void surnameIsDecodedWithItsOwnCodePage() throws Exception {
		byte[] card = card(DRIVER);
		// ISO-8859-1 maps each byte to one char, so the index found is the surname's byte offset
		// in the image.
		int surname = new String(card, "ISO-8859-1").indexOf(SURNAME);
		// a letter of code page 1 (ISO 8859-1) in the surname; the byte before the code page, the expiry date's last one, is 5
		card[surname + 1] = (byte) 0xFC;
		card[surname - 2] = 5;
		List<String> informed = new ArrayList<String>();
		polled(card, informed);
		assertEquals(1, informed.size());
		assertTrue(informed.get(0), informed.get(0).endsWith("_MM\u00fcstermann_DF000000123456.ddd"));
	}
}
