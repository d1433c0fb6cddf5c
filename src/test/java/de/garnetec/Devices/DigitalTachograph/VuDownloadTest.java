/*
 * Parses downloads written by DddBuilder through a FILE DeviceMaster and checks the results
 * against the builder's constants. Each test goes through read, which writes the bytes to
 * download.ddd and runs the device master on the calling thread. The tests cover the parsed
 * blocks, the XML form of a download, a download cut 200 bytes short, and the overview tab of
 * DownloadContent.
 */
package de.garnetec.Devices.DigitalTachograph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.EventsAndFaultsBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.CalibrationRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.TechnicalDataBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.DataBlocks.VuDetailedSpeedBlock;
import de.garnetec.Devices.DigitalTachograph.Download.DownloadDeviceFactory;
import de.garnetec.Devices.DigitalTachograph.Download.FileDownload;
import de.garnetec.Devices.DigitalTachograph.Download.Gui.Common.DownloadContent;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs C1 (parse a .DDD through DownloadDeviceFactory "FILE") and C3 (overview panel of the
 * Downloaddata applet) on a download written by {@link DddBuilder}.
 */
public class VuDownloadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Call once per test: TemporaryFolder.newFile throws if download.ddd already exists.
	 */
	private DeviceMaster read(byte[] data) throws Exception {
		File file = folder.newFile("download.ddd");
		DddBuilder.write(file.getPath(), data);
		DeviceMaster deviceMaster = DownloadDeviceFactory.getInstance("FILE", file.getPath(), null);
		deviceMaster.run();
		return deviceMaster;
	}

	@Test
	public void fileDownloadGivesBackTheWrittenBlocks() throws Exception {
		DeviceMaster dm = read(DddBuilder.download());
		assertNull(dm.getException());
		assertTrue(dm.hasAllMassdataBlocks());

		OverviewBlock overview = dm.getOverview();
		assertEquals(DddBuilder.VIN, overview.getVin());
		assertEquals(DddBuilder.VRN, overview.getVrn());
		assertEquals(DddBuilder.NOW, overview.getCurrentDateTime());
		assertEquals(DddBuilder.COMPANY, overview.getCompanyLocks()[0].getCompanyName());
		// 2 is the control type byte that DddBuilder writes into VuControlActivityData.
		assertEquals(2, overview.getControlActivities()[0].getControlType());

		ActivitiesBlock[] days = dm.getAllActivities();
		// The builder writes one day of activities, so exactly one ActivitiesBlock is expected.
		assertEquals(1, days.length);
		assertEquals(DddBuilder.DAY, days[0].getActivityDate());
		ActivityChangeInfoIf[] changes = days[0].getActivityChangeInfos();
		// Each change is turned back into {minute, activity} so the whole array can be compared
		// with CHANGES in one deepEquals. The builder packs each change as activity << 11 |
		// minute; {480, 3}, for example, is written as 3 << 11 | 480 = 6624.
		int[][] read = new int[changes.length][];
		for (int i = 0; i < changes.length; i++)
			read[i] = new int[] { changes[i].getTimeOfChange(), changes[i].getActivity() };
		assertTrue(Arrays.deepEquals(DddBuilder.CHANGES, read));
		assertEquals(DddBuilder.SURNAME, days[0].getVuCardIWRecord(0).getCardHolderSurName());

		EventsAndFaultsBlock events = dm.getEventsAndFaults();
		assertEquals(DddBuilder.EVENT_TYPE, events.getVuEventRecords()[0].getEventFaultType());
		assertEquals(DddBuilder.CARD_NUMBER, events.getVuEventRecords()[0].getFullCardIdentificationDriverSlotBegin());
		assertEquals(DddBuilder.MAX_SPEED, events.getVuOverSpeedingEventRecords()[0].getMaxSpeedValue());
		assertEquals(DddBuilder.AVERAGE_SPEED, events.getVuOverSpeedingEventRecords()[0].getAverageSpeedValue());
		assertEquals(DddBuilder.WORKSHOP, events.getVuTimeAdjustmentRecords()[0].getWorkshopName());

		VuDetailedSpeedBlock speed = dm.getDetailedSpeed().getAllDetailedSpeedBlocks()[0];
		assertEquals(DddBuilder.SPEED_BEGIN, speed.getSpeedBlockBeginDate());
		// These are the builder's speeds: 80 + i % 10 gives 80..89, six times over the 60 seconds.
		int[] speeds = new int[60];
		for (int i = 0; i < 60; i++)
			speeds[i] = 80 + i % 10;
		assertArrayEquals(speeds, speed.getSpeedsPerSecond());

		TechnicalDataBlock technical = dm.getTechnicalData();
		// The builder writes month/year as the bytes 0x03 0x22, which the parser gives back as the
		// number 322.
		assertEquals(322, technical.getVuSerialNumberMonth());
		CalibrationRecord calibration = technical.getCalibrationRecords()[0];
		assertEquals(DddBuilder.CALIBRATION_PURPOSE, calibration.getCalibrationPurpose().intValue());
		assertEquals(DddBuilder.WORKSHOP, calibration.getWorkshopName());
		assertEquals(DddBuilder.VIN, calibration.getVin());
		assertEquals(DddBuilder.VRN, calibration.getVrn());
		assertEquals(DddBuilder.K, calibration.getK().intValue());
		assertEquals(DddBuilder.L, calibration.getL().intValue());
	}

	@Test
	public void xmlFormTagsEachRecordAndKeepsWholeSignaturesAndDates() throws Exception {
		String xml = ((FileDownload) read(DddBuilder.download())).getXmlStream(false, false);
		// 120000 is the odometer value at insertion that the builder writes in the activities
		// block.
		assertTrue(xml.contains("<VuTimeAdjustmentRecord >") && xml.contains("<VehicleOdometerValueAtInsertion>120000<"));
		// An unsigned download has all-zero signatures, and each must appear whole as 256 hex
		// zeros (128 bytes). With limit -1, split keeps trailing empty parts, so the number of
		// parts minus one is the number of matches.
		assertEquals(4, xml.split("<Signature>0{256}</Signature>", -1).length - 1);
		String entry = xml.substring(xml.indexOf("<EntryTime>"), xml.indexOf("</EntryTime>"));
		// The fragment itself is the failure message, so a failing run shows what was written.
		assertFalse(entry, entry.contains("70"));
	}

	@Test
	public void truncatedDownloadReportsParsingErrorAndKeepsTheBlocksBefore() throws Exception {
		byte[] data = DddBuilder.download();
		// The technical data block is 434 bytes: 2 for SID and TREP, 304 of data and a 128-byte
		// signature. Cutting 200 bytes therefore removes its signature and the last 72 data bytes,
		// and leaves the earlier blocks whole.
		DeviceMaster dm = read(Arrays.copyOf(data, data.length - 200));
		assertTrue(dm.getException() instanceof ParsingException);
		assertEquals("DATASIZE_MISMATCH", dm.getException().getMessage());
		assertFalse(dm.hasTechnicalData());
		assertTrue(dm.hasOverviewBlock());
		assertTrue(dm.hasDetailedSpeed());
	}

	@Test
	public void downloadContentShowsTheOverview() throws Exception {
		DownloadContent content = new DownloadContent(read(DddBuilder.download()));
		JTabbedPane tabs = (JTabbedPane) content.getComponent(0);
		// The overview is the second of two tabs, at index 1.
		assertEquals(2, tabs.getTabCount());
		assertEquals("Ueberblick", tabs.getTitleAt(1));
		List<String> texts = new ArrayList<String>();
		collectTexts(tabs.getComponentAt(1), texts);
		// DAY - 86400 is the date in the builder's VuDownloadActivityData, formatted in the
		// default locale and time zone. Date takes milliseconds, hence the * 1000.
		String lastDownload = SimpleDateFormat.getInstance().format(new Date((DddBuilder.DAY - 86400) * 1000));
		// containsAll checks only that each text appears somewhere; it does not check which field
		// holds it.
		assertTrue(texts.containsAll(Arrays.asList(DddBuilder.VIN, DddBuilder.VRN, "Deutschland", DddBuilder.COMPANY, "1", lastDownload)));
	}

	/**
	 * Depth first; a text component is also a Container, so its children are visited too.
	 */
	private static void collectTexts(Component component, List<String> texts) {
		if (component instanceof JTextComponent)
			texts.add(((JTextComponent) component).getText());
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				collectTexts(child, texts);
	}
}
